/*
 * Builds the home screen: a vertical RecyclerView of orders whose single header view holds a
 * horizontal merchant strip, weather, an ad image, an announcement marquee and shortcut buttons.
 * onViewCreated runs initData, which wires adapters, the header, pull-to-refresh, load-more and a
 * scroll listener, then attaches click handlers. loadNetData asks the presenter for the header
 * data and the first page, and results come back through the HomeV2Contract.View callbacks at the
 * bottom, which fill the adapters and close the refresh indicator. mCurPage, mSort, lon and lat
 * are shared between the refresh listeners, loadNetData and the failure callback.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoShop
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.module.apibean.AnnounceItem
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.WeatherData
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.ui.business.cityunite.CityUniteActivity
import com.app.ganggoubao.ui.business.newsinfo.NewsInfoListActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.home.message.MessageActivity
import com.app.ganggoubao.ui.personal.home.newmap.NewMapActivity
import com.app.ganggoubao.ui.personal.home.offlineactivities.startOfflineActivitiesActivity
import com.app.ganggoubao.ui.personal.home.orderlistnew.NewOrderListActivity
import com.app.ganggoubao.ui.personal.home.permission.startMemberPermissionActivity
import com.app.ganggoubao.ui.personal.home.search.SearchActivity
import com.app.ganggoubao.ui.personal.home.services.ServicesActivity
import com.app.ganggoubao.ui.personal.homestore.HomeStoreActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.gyf.barlibrary.ImmersionBar

import kotlinx.android.synthetic.main.fragment_home_v2.*
import kotlinx.android.synthetic.main.header_home_v2.*
import kotlinx.android.synthetic.main.header_home_v2.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

//首页
class HomeV2Fragment : MVPBaseFragment<HomeV2Contract.View, HomeV2Presenter>(), HomeV2Contract.View {
    /**
     * Page to request next. It is reset to 1 on pull-down and in loadNetData, raised before each
     * load-more, and lowered again by orderDownDefeat when a load-more fails.
     */
    var mCurPage: Int = 1
    /**
     * Assigned in initData before the refresh listeners are registered, so those listeners never
     * see it uninitialised; loadNetData resets it to the same newest-first sort.
     */
    private lateinit var mSort: Sort
    /**
     * Location strings read from SPUtil and passed to every serviceStores call; loadNetData reads
     * them again so the latest saved location is used.
     */
    var lon: String = ""
    var lat: String = ""
    /**
     * Reassigned with a new PopupWindow every time showRightMenu runs, so it only refers to the
     * most recent popup.
     */
    lateinit var myPopWindow: PopupWindow
    override fun getLayoutRes() = R.layout.fragment_home_v2
    /**
     * Both adapters start empty; the order adapter drives the main list and the merchant adapter
     * lives inside the header's horizontal list.
     */
    val merchantAdapter = HomeV2FragmentMerchantAdapter1(R.layout.item_home_merchant, ArrayList())
    val orderAdapter = HomeV2FragmentOrderAdapter1(R.layout.item_home_order, ArrayList())
    /**
     * Set in initData; the presenter callbacks that write into it expect initData to have run
     * first.
     */
    lateinit var headerView: View

    fun initData() {
        //设置首页顶部距离
        val city = SPUtil.getString(activity, "city")
        // Kept in a local so the scroll listener below can query it for the first visible
        // position.
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = orderAdapter
        // Inflated against the RecyclerView with attachToRoot false, so it gets the list's layout
        // params but is attached only as the adapter's header at position 0.
        headerView = layoutInflater.inflate(R.layout.header_home_v2, recyclerview, false)
        orderAdapter.addHeaderView(headerView)
        val margin = DimensionUtil.dpToPx(1)
        // Draws a 1dp divider of colour #F8F8F8 between order rows.
        recyclerview.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, margin, Color.parseColor("#F8F8F8")))
        headerView.recy_merchant.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        headerView.recy_merchant.adapter = merchantAdapter
        //响应状态栏,设置padding
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val pandding=DimensionUtil.dpToPx(10)
        headerView.iv_hongbao.setPadding(pandding, statusBarHeight, pandding, pandding)
        headerView.tv_city.setPadding(pandding, statusBarHeight, pandding, pandding)
        headerView.tv_city.text = city
        // The saved city is shown both in the header and in the fragment's own top bar.
        tv_top_city.text = city


        lon = SPUtil.getString(viewContext, "lon")
        lat = SPUtil.getString(viewContext, "lat")
        mSort = Sort("create_time", "desc")

        // Pull-down restarts paging at page 1 and asks for DOWN_REFRESH, which orderDownSuccess
        // treats as a replace.
        smartRefreshLayout.setOnRefreshListener {
            mCurPage = 1
            mPresenter?.serviceStores(mCurPage, DOWN_REFRESH, "", lon, lat, mSort)
        }
        // The page is raised before the request; if it fails, orderDownDefeat lowers it so the
        // same page is asked for next time.
        smartRefreshLayout.setOnLoadmoreListener {
            mCurPage++
            mPresenter?.serviceStores(mCurPage, LOAD_REFRESH, "", lon, lat, mSort)
        }
        // Shows or hides the top search bar ll_search from how far the header has scrolled. The
        // limit is 145dp in pixels, e.g. 435 at density 3. While position 0 (the header) is first
        // visible, a top offset below 30 - 435 = -405 or above 0 shows the bar, and an offset from
        // -405 to 0 hides it; any other first item shows it.
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = linearLayoutManager
                if (linearLayoutManager != null) {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()//获取可视的第一个view
                    val topView = layoutManager.findViewByPosition(firstVisibleItem)
                    val location = topView.top  //该view顶部的偏移量
                    //145dp转换为px
                    val recyclerViewHeight: Int = (145 * (activity as Context).getResources().getDisplayMetrics().density).toInt()

                    if (firstVisibleItem == 0) {
                        if (location < 0 && location < (30 - recyclerViewHeight)) {
                            ll_search.visibility = View.VISIBLE
                        } else if (location > 0) {
                            ll_search.visibility = View.VISIBLE
                        } else {
                            ll_search.visibility = View.GONE
                        }
                    } else {
                        ll_search.visibility = View.VISIBLE
                    }
                }
            }
        })
        initOnClick()
    }

    /**
     * Loads the header sections first: home service with fixed arguments, weather for the saved
     * city, then ads and announcements of type 1. After that it resets the page, sort and location
     * before requesting page 1 of the list, so the request never carries a page left over from
     * load-more.
     */
    override fun loadNetData() {
        super.loadNetData()
        mPresenter?.homeService(1, DOWN_REFRESH, "", "1", "1", "", "")
        //查询天气
        val city = SPUtil.getString(activity, "city")
        mPresenter?.getWeather(city)
        mPresenter?.getAds(1)
        mPresenter?.getAnnounce(1)
        this.mCurPage = 1
        this.mSort = Sort("create_time", "desc")
        lon = SPUtil.getString(viewContext, "lon")
        lat = SPUtil.getString(viewContext, "lat")
        mPresenter?.serviceStores(mCurPage, DOWN_REFRESH, "", lon, lat, mSort)
    }

    /**
     * Every screen here is started through the host activity's startActivityForResult with request
     * code -1. A negative code returns no result, so each call acts like a plain start. On API 16
     * and above the overload with a null options bundle is used.
     */
    private fun initOnClick() {
        headerView.fl_search.onClick {
            activity?.let { act ->
                val intent = Intent(act, SearchActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        // The header's search box and the fragment's own search card both open SearchActivity.
        cv_search.onClick {
            activity?.let { act ->
                val intent = Intent(act, SearchActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        // Both red-envelope icons open the same popup menu, anchored under the icon that was
        // tapped.
        headerView.iv_hongbao.onClick {
            showRightMenu(iv_hongbao)
        }
        iv_top_hongbao.onClick {
            showRightMenu(iv_top_hongbao)
        }
        // The order list has one header view; the click position already leaves it out, so
        // position 0 is the first order.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val item= orderAdapter.getItem(position)
            startActivity<BusinessOrderDetailsActivity>("project_id" to item!!.project_id)
        }
        merchantAdapter.setOnItemClickListener { adapter, view, position ->
            val item= merchantAdapter.getItem(position)
            // Opens the merchant detail with its store_id and store_name, and IsNotMap set to
            // true.
            startActivity<CompanyDetailsActivity>("store_id" to item!!.store_id, "IsNotMap" to true, "store_name" to item.store_name)
        }
        headerView.store_more.onClick {
            activity?.let { act ->
                val intent = Intent(act, HomeStoreActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        headerView.order_more.onClick {
            activity?.let { act ->
                val intent = Intent(act, NewOrderListActivity::class.java)
                HomeV2FragmentInitOnClick8Intent1(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        // Decides where the open-shop button goes. With no myShopDetail, or code 200 and an empty
        // shop_id, it opens shop setup. With shop_status "0" it opens payment for shop_price, or
        // shows a toast when the price is null. Otherwise HAS_AUTH 0 or 20 sends the user to
        // identity auth. Any other value opens MyMallActivity; for example HAS_AUTH 10 shows
        // "身份认证中" and still opens the mall.
        headerView?.tv_home_kaidian?.onClick {
            if (myShopDetail == null) {
                startMallShopPerfectActivity(activity as Context)
            } else {
                if (myShopDetail!!.code == 200 && TextUtils.isEmpty(myShopDetail!!.shop_id)) {
                    //开店
                    startMallShopPerfectActivity(activity as Context)
                    return@onClick
                }
                if (TextUtils.equals(myShopDetail?.shop_status, "0")) {
                    if (myShopDetail?.shop_price != null) {
                        startMallShopPayActivity(activity as Context, myShopDetail?.shop_price!!)
                    } else {
                        ToastUtils.showToast("续费金额为空")
                    }
                } else {
                    if (HAS_AUTH == 0 || HAS_AUTH == 20) {
                        Toast.makeText(App.sContext, "请先认证身份", Toast.LENGTH_SHORT).show()
                        startIdentityAuthActivityByMall(activity as Context)
                    } else {
                        if (HAS_AUTH == 10) {
                            ToastUtils.showToast("身份认证中")
                        }
                        val act = activity as Activity
                        val intent = Intent(act, MyMallActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            act.startActivityForResult(intent, -1, null)
                        } else {
                            act.startActivityForResult(intent, -1)
                        }

                    }

                }
            }
        }
        // Only HAS_AUTH 0 sends the user to identity auth here; unlike the open-shop button, 20
        // goes on to the merchant-status checks below.
        headerView?.tv_home_jiedan?.onClick {
            if (HAS_AUTH == 0) {
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                activity?.let { act ->
                    val intent = Intent(act, IdentityAuthActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        act.startActivityForResult(intent, -1, null)
                    } else {
                        act.startActivityForResult(intent, -1)
                    }
                }
                return@onClick
            }
            // 100审核成功 10审核中

            if (ORDER_STORE_AUTH == 100) {
                // The event carries no data; what happens next is up to whatever subscribes to
                // RxSubinfoShop on the RxBus.
                RxBus.get().post(RxSubinfoShop())
            } else if (ORDER_STORE_AUTH == 10) {
                Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
            } else {
                activity?.let { act ->
                    val intent = Intent(act, BecomeBusinessActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        act.startActivityForResult(intent, -1, null)
                    } else {
                        act.startActivityForResult(intent, -1)
                    }
                }
            }
        }
        headerView?.tv_home_jiameng?.onClick {
            activity?.let { act ->
                val intent = Intent(act, CityUniteActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        headerView?.tv_home_huiyuan?.onClick {
            // Both this and the activities shortcut hand the host activity, cast to Context, to a
            // start helper rather than building an intent here.
            startMemberPermissionActivity(activity as Context)
        }
        headerView?.tv_home_ditu?.onClick {
            activity?.let { act ->
                val intent = Intent(act, NewMapActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        headerView?.tv_home_zixun?.onClick {
            activity?.let { act ->
                val intent = Intent(act, NewsInfoListActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        headerView?.tv_home_huodong?.onClick {
            startOfflineActivitiesActivity(activity as Context)
        }
        headerView?.tv_home_zengzhi?.onClick {
            activity?.let { act ->
                val intent = Intent(act, ServicesActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
    }

    /**
     * Inflates a new menu layout and popup on every call, so listeners are bound to fresh views
     * each time. Focusable, outside-touchable and a non-null transparent background together let a
     * touch outside the popup dismiss it.
     */
    fun showRightMenu(view: View) {
        val rightWindow = LayoutInflater.from(activity as Context).inflate(R.layout.home_pop_menu, null)
        myPopWindow = PopupWindow(rightWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        rightWindow.findViewById<View>(R.id.share).onClick {
            activity?.let { act ->
                val intent = Intent(act, ShareActivity::class.java)
                // The share intent goes through HomeV2FragmentShowRightMenu1Intent1 before it is
                // started; the message center intent is started as built.
                HomeV2FragmentShowRightMenu1Intent1(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        rightWindow.findViewById<View>(R.id.message_center).onClick {
            activity?.let { act ->
                val intent = Intent(act, MessageActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        myPopWindow.isFocusable = true // 使其聚集
        myPopWindow.isTouchable = true
        myPopWindow.isOutsideTouchable = true // 设置允许在外点击消失
        myPopWindow.setBackgroundDrawable(ColorDrawable(0))
        myPopWindow.showAsDropDown(view)
    }
    /**
     * initData runs here, after super, because it reaches views through the fragment's view, which
     * exists only from this point.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * Always replaces the merchant strip with the new list; refreshState is ignored, so the strip
     * has no paging.
     */
    override fun merchantDownSuccess(type: String, refreshState: Int, data: HomeStoreList) {
        merchantAdapter.setNewData(data.list)
    }

    /**
     * On failure nothing changes, so the strip keeps whatever it showed before.
     */
    override fun merchantDownDefeat(type: String, refreshState: Int) {

    }

    /**
     * DOWN_REFRESH replaces the list and ends the pull animation. Any other state appends and ends
     * the load-more animation; for example, page 2 adds its rows below page 1.
     */
    override fun orderDownSuccess(refreshState: Int, data: MyProjects) {
        if (refreshState == DOWN_REFRESH) {
            smartRefreshLayout.finishRefresh()
            orderAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            orderAdapter.addData(data.list)
        }
    }

    /**
     * Only a failed load-more rolls the page back. If page 3 fails, mCurPage goes back to 2, so
     * the next load-more asks for 3 again. A failed pull-down leaves mCurPage at 1.
     */
    override fun orderDownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            smartRefreshLayout.finishRefresh()
        } else {
            smartRefreshLayout.finishLoadmore()
            mCurPage--
        }
    }

    /**
     * A null result leaves the weather labels as they were.
     */
    override fun onWeatherData(data: WeatherData?) {
        data?.let {
            headerView.tv_weather_name.text = it.type
            headerView.tv_weather_date.text = it.date
        }

    }

    /**
     * Only the first ad's image is shown; an empty list leaves the image unchanged.
     */
    override fun onAdsData(type: Int, list: List<AdsItem>) {
        if (list.size > 0) {
            setUrl(headerView.iv_top, list[0].image_url)
        }
    }

    /**
     * Each call builds a new marquee adapter from the list and restarts scrolling; start comes
     * after setAdapter so it runs over the new items.
     */
    override fun onAnnounceData(list: List<AnnounceItem>) {
        val adapter = HomeV2FragmentOnAnnounceDataMarqueeAdapter1(list, list)
        headerView?.marqueeLayout?.setAdapter(adapter)
        headerView?.marqueeLayout?.start()
    }
}
