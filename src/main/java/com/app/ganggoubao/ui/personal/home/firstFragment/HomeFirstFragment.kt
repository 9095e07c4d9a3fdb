/*
 * Builds a home screen: it sizes grid cells from the screen width, wires the toolbar, banner,
 * shortcut buttons and lists, then asks the presenter for store and service pages and two kinds of
 * ads. Results come back through the contract callbacks. DownSuccess appends pages to storeAdapter
 * or serverAdapter, fills the order list and starts auto-scrolling, while onAdsData fills the
 * banner or the recommended-ads row. Paging state is shared: mPage and mPage2 are advanced by
 * DownSuccess and read by the load-more listeners. A repeating Rx timer drives the order-list
 * scroll and is disposed in both teardown hooks. Most buttons launch another activity, and some
 * first check the global HAS_AUTH, ORDER_STORE_AUTH and myShopDetail values.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGABanner

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.model.HomeMenuBean
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.MyProjectsItem
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.business.cityunite.CityUniteActivity
import com.app.ganggoubao.ui.business.newsinfo.NewsInfoListActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.personal.home.message.MessageActivity
import com.app.ganggoubao.ui.personal.home.newmap.NewMapActivity
import com.app.ganggoubao.ui.personal.home.offlineactivities.startOfflineActivitiesActivity
import com.app.ganggoubao.ui.personal.home.orderlistnew.NewOrderListActivity
import com.app.ganggoubao.ui.personal.home.permission.startMemberPermissionActivity
import com.app.ganggoubao.ui.personal.home.services.ServicesActivity
import com.app.ganggoubao.ui.personal.homestore.HomeStoreActivity
import com.app.ganggoubao.ui.personal.newwork.NewBusinessworkmatchingActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.INTENT_TYPE
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setCenterCropUrl
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.privovel.commonlib.ui.base.BaseWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.home_first_fragment.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The fragment is its own BGABanner adapter and delegate, so the banner calls fillBannerItem for
 * each AdsItem and onBannerItemClick on taps once initData registers this instance.
 */
class HomeFirstFragment : MVPBaseFragment<HomeFirstContract.View, HomeFirstPresenter>(), HomeFirstContract.View, BGABanner.Delegate<ImageView, AdsItem>, BGABanner.Adapter<ImageView, AdsItem> {

    /**
     * A new popup is built on every showMenu call, so this always holds the most recently shown
     * one; it is unset until the toolbar button is first tapped.
     */
    lateinit var myPopWindow: PopupWindow

    /**
     * Created in initMenuItem and reused by every startAuto tick, which only changes its target
     * position before each scroll.
     */
    lateinit var mSmoothScroll: LinearSmoothScroller

    private lateinit var mSort: Sort
    private var service_id_1 = ""
    /**
     * Next page number for the type "1" store list. It starts at 1 and is bumped only after a page
     * is appended, so the load-more listener requests nothing until the first page has arrived
     * (mPage > 1).
     */
    private var mPage = 1
    /**
     * Same paging counter as mPage, but for the type "2" list shown in projectRecyclerview.
     */
    private var mPage2 = 1

    /**
     * type selects which grid receives the page: "1" goes to storeAdapter and "2" goes to
     * serverAdapter. Any other type is ignored, and refreshState is not read here.
     */
    override fun DownSuccess(type: String, refreshState: Int, data: HomeStoreList) {
        if (type == "1") {
            // The 60-item cap is checked before appending, so the list can pass it by up to one
            // page. For example, 50 items plus a page of 20 gives 70, and the next response hits
            // loadMoreEnd instead of being added.
            if (storeAdapter.data.size < 60) {
                mPage = mPage.plus(1)
                storeAdapter.addData(data.list)
                storeAdapter.loadMoreComplete()
            } else {
                storeAdapter.loadMoreEnd()
            }
        }

        if (type == "2") {
            if (serverAdapter.data.size < 60) {
                mPage2 = mPage2.plus(1)
                serverAdapter.addData(data.list)
                serverAdapter.loadMoreComplete()
            } else {
                serverAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * A null result or a null list throws NullPointerException. Otherwise the orders are appended,
     * the adapter is reattached and auto-scroll starts, and startAuto's guard keeps repeated
     * responses from stacking timers.
     */
    override fun DownSuccess(refreshState: Int, data: MyProjects?) {
        orderAdapte.addData(data?.list ?: throw NullPointerException())
        orderRecyclerview.adapter = orderAdapte
        startAuto()
    }

    override fun DownDefeat(type: String, refreshState: Int) {
    }

    override fun DownDefeat(refreshState: Int) {
    }

    /**
     * Six fixed entries for serverRecyclerview, refilled in initMenuItem.
     */
    private val server = ArrayList<HomeMenuBean>()
    /**
     * Backing list handed to MainAdatper in initData, and cleared there first so a re-created view
     * starts empty.
     */
    private val orders = ArrayList<MyProjectsItem>()
    private val data = ArrayList<HomeMenuBean>()

    /**
     * Feeds projectRecyclerview (type "2"). Each cell is forced to itemWidth x itemHeight so two
     * rows fill the height that initData sets on the grid.
     */
    val serverAdapter = object : BaseQuickAdapter<HomeStore, BaseViewHolder>(R.layout.home_project_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: HomeStore) {
            helper.itemView.layoutParams.width = itemWidth
            helper.itemView.layoutParams.height = itemHeight
        }
    }
    /**
     * Feeds businessRecyclerview (type "1"), with the same fixed cell size as serverAdapter.
     */
    val storeAdapter = object : BaseQuickAdapter<HomeStore, BaseViewHolder>(R.layout.home_project_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: HomeStore) {
            helper.itemView.layoutParams.width = itemWidth
            helper.itemView.layoutParams.height = itemHeight
        }
    }

    private var menuAdapter: MenuItemRecyclerAdapter? = null
    /**
     * Both dimensions stay 0 until initData runs. Cells are bound only after that, so the adapters
     * always see computed sizes.
     */
    var itemWidth: Int = 0
    var itemHeight: Int = 0

    /**
     * initData needs the inflated layout because it reaches views through synthetic properties, so
     * it runs here rather than in onCreate.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initData() {
        val window = activity.windowManager
        val d = window.defaultDisplay // 为获取屏幕宽、高
        // The width left after 56 dp of margins is split into three cells, and the height keeps a
        // 94:188 ratio. For example, at 1080 px and density 3: (1080 - 168) / 3 = 304 px wide, and
        // 304 * 94 / 188 = 152 px high.
        itemWidth = (d.width - (56 * activity.resources.displayMetrics.density).toInt()) / 3
        itemHeight = itemWidth * 94 / 188

        // Both horizontal grids hold two rows, so each gets twice the cell height plus
        // DimensionUtil.dpToPx(50) of extra room.
        businessRecyclerview.layoutParams.height = itemHeight * 2 + DimensionUtil.dpToPx(50)

        projectRecyclerview.layoutParams.height = itemHeight * 2 + DimensionUtil.dpToPx(50)
        toolbarBack.setImageResource(R.drawable.home_logo)
        toolbar_title.text = "首页"
        toolbar_rigth.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.icon_hongbao,
            0
        )
        toolbar_rigth.onClick {
            showMenu()
        }
        // The location is read as stored strings and passed unchanged to serviceStores.
        lon = SPUtil.getString(viewContext, "lon")
        lat = SPUtil.getString(viewContext, "lat")
        mBanner.setDelegate(this)
        mBanner.setAdapter(this)
        // Paging and order state are reset here because the fragment instance can outlive its view
        // and run initData again.
        orders.clear()
        mPage = 1
        mPage2 = 1
        // orderAdapte must exist before the click listener below and before any
        // DownSuccess(MyProjects) reaches its lateinit.
        orderAdapte = MainAdatper(orders)
        initMenuItem()
        mSort = Sort("create_time", "desc")
        // Page 1 is requested with DOWN_REFRESH. The two homeService calls differ only in the type
        // argument "1" or "2", which DownSuccess uses to route the reply.
        mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, lon, lat, mSort)
        mPresenter?.homeService(1, DOWN_REFRESH, service_id_1, "1", "1", "", "")
        mPresenter?.homeService(1, DOWN_REFRESH, service_id_1, "2", "1", "", "")
        orderAdapte.setOnItemClickListener { adapter, view, position ->
            activity?.let { HomeFirstFragmentOrderClick(this).onItemClick(adapter, view, position) }
        }
        // Ad types 1 and 4 match the two branches in onAdsData. They are requested after
        // initMenuItem has created adverAdapter, which the type 4 branch uses.
        mPresenter?.getAds(1)
        mPresenter?.getAds(4)
    }


    /**
     * initOnClick runs first, and adverAdapter is created here before any ads response can arrive.
     */
    private fun initMenuItem() {
        initOnClick()
        adverAdapter = AdverTisingAdapter()
        recycleview_advertising.layoutManager =
            LinearLayoutManager(viewContext, LinearLayoutManager.HORIZONTAL, false)
        recycleview_advertising.adapter = adverAdapter
        order_more.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                // The intent is passed to MenuItemBlankTypeIntent, which receives it before
                // launch, on top of INTENT_TYPE 0.
                MenuItemBlankTypeIntent(intent)
                // The three-argument startActivityForResult with an options Bundle exists only
                // from API 16 (JELLY_BEAN). A negative request code means no result is delivered
                // back, so each launch in this file acts like a plain startActivity on the host
                // activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }
        project_more.onClick {
            activity?.let {
                val intent = Intent(it, NewBusinessworkmatchingActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }
        store_more.onClick {
            activity?.let {
                val intent = Intent(it, HomeStoreActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        // calculateSpeedPerPixel returns milliseconds per pixel, so 3 / density gives 1 ms per
        // pixel at density 3. That is slower than the default, so each auto-scroll step is
        // visible.
        mSmoothScroll = object : LinearSmoothScroller(viewContext) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return 3f / (displayMetrics?.density ?: 1f)
            }

            // SNAP_TO_START aligns the target order with the top of the list, so each tick shows a
            // new row at the top.
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }

        data.clear()
        data.add(HomeMenuBean("图纸设计", R.drawable.menu_design))
        data.add(HomeMenuBean("加工制造", R.drawable.menu_manufacture))
        data.add(HomeMenuBean("施工安装", R.drawable.menu_setup))
        data.add(HomeMenuBean("材料采购", R.drawable.menu_procurement))
        data.add(HomeMenuBean("工程承包", R.drawable.menu_contract))
        data.add(HomeMenuBean("工程检测", R.drawable.menu_detection))

        // Vertical list with a divider between orders. Its adapter is attached only when
        // DownSuccess(MyProjects) delivers data.
        orderRecyclerview.layoutManager = LinearLayoutManager(viewContext)
        orderRecyclerview.addItemDecoration(
            DividerItemDecoration(
                viewContext,
                DividerItemDecoration.VERTICAL
            )
        )

        // Both grids are emptied before they are reattached, so a second initData does not keep
        // items from an old view.
        storeAdapter.setNewData(ArrayList())
        serverAdapter.setNewData(ArrayList())
        businessRecyclerview.adapter = storeAdapter
        businessRecyclerview.isHorizontalScrollBarEnabled = true
        // A horizontal grid with span 2 lays the cells out as two rows that scroll sideways.
        businessRecyclerview.layoutManager =
            GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
        // More is requested only after the first page arrived and while under 60 items. Otherwise
        // load-more ends and is switched off, so it stays off for this adapter until the view is
        // rebuilt.
        storeAdapter.setOnLoadMoreListener({
            if (storeAdapter.data.size < 60 && mPage > 1) {
                mPresenter?.homeService(mPage, LOAD_REFRESH, service_id_1, "1", "", "", "")
            } else {
                storeAdapter.loadMoreEnd()
                storeAdapter.setEnableLoadMore(false)
            }
        }, businessRecyclerview)
        projectRecyclerview.layoutManager =
            GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
        projectRecyclerview.adapter = serverAdapter
        // Same rule as the store grid, using mPage2 and type "2".
        serverAdapter.setOnLoadMoreListener({
            if (serverAdapter.data.size < 60 && mPage2 > 1) {
                mPresenter?.homeService(mPage2, LOAD_REFRESH, service_id_1, "2", "", "", "")
            } else {
                serverAdapter.setEnableLoadMore(false)
                serverAdapter.loadMoreEnd()
            }
        }, projectRecyclerview)

        server.clear()
        server.add(HomeMenuBean("图纸设计", R.drawable.qiye))
        server.add(HomeMenuBean("加工制造", R.drawable.jinrong))
        server.add(HomeMenuBean("施工安装", R.drawable.baoxian))
        server.add(HomeMenuBean("材料采购", R.drawable.wuliu))
        server.add(HomeMenuBean("工程承包", R.drawable.chanye))
        server.add(HomeMenuBean("工程检测", R.drawable.zhineng))


        // A two-column vertical grid of the six server entries, with white dividers in both
        // directions.
        serverRecyclerview.setLayoutManager(GridLayoutManager(viewContext, 2))
        serverRecyclerview.addItemDecoration(
            RecycleViewDivider(
                activity,
                LinearLayoutManager.VERTICAL,
                R.drawable.recycler_item_decoration_white
            )
        )
        serverRecyclerview.addItemDecoration(
            RecycleViewDivider(
                activity,
                LinearLayoutManager.HORIZONTAL,
                R.drawable.recycler_item_decoration_white
            )
        )
        serverRecyclerview.adapter = ServerRecyclerAdapter(viewContext, server)
        // Item taps on the grids are delegated to helper classes given this fragment, and only
        // while it is attached to an activity.
        serverAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let { HomeFirstFragmentServerClick(this).onItemClick(adapter, view, position) }
        }

        storeAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let { HomeFirstFragmentCompanyClick(this).onItemClick(adapter, view, position) }
        }

        // An ad opens in BaseWebActivity only when its link is non-empty. Otherwise the tap does
        // nothing.
        adverAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AdsItem
            if (!TextUtils.isEmpty(item.link)) {
                BaseWebActivity.start(activity, item.title, item.link)
            }
        }
    }


    /**
     * The six order-category buttons all open NewOrderListActivity with INTENT_TYPE 0. They differ
     * only in which OnClickType23..28Intent helper receives the intent before launch.
     */
    private fun initOnClick() {
        tv_install.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType25Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_caigou.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType26Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_chengbao.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType27Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_jiance.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType28Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        jiagong.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType24Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tuzhi.onClick {
            activity?.let {
                val intent = Intent(it, NewOrderListActivity::class.java)
                intent.putExtra(INTENT_TYPE, 0)
                OnClickType23Intent(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_home_kaidian.onClick {
            // With no shop detail loaded yet, the user is sent to complete a shop.
            if (myShopDetail == null) {
                startMallShopPerfectActivity(activity)
            } else {
                // A code of 200 with an empty shop_id also leads to shop completion and stops
                // here. Any other code falls through to the status check below.
                if (myShopDetail!!.code == 200) {
                    if (TextUtils.isEmpty(myShopDetail!!.shop_id)) {
                        startMallShopPerfectActivity(activity)
                        return@onClick
                    }
                }
                // shop_status "0" leads to payment when shop_price is present, and to a toast
                // otherwise.
                if (TextUtils.equals(myShopDetail?.shop_status, "0")) {
                    if (myShopDetail?.shop_price != null) {
                        startMallShopPayActivity(activity, myShopDetail?.shop_price!!)
                    } else {
                        ToastUtils.showToast("续费金额为空")
                    }
                } else {
                    // Any HAS_AUTH other than 0 or 20 opens the mall, after a toast when it is 10.
                    // Both 0 and 20 lead to identity authentication instead.
                    if (HAS_AUTH != 0 && HAS_AUTH != 20) {
                        if (HAS_AUTH == 10) {
                            ToastUtils.showToast("身份认证中")
                        }
                        val intent = Intent(activity, MyMallActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, -1, null)
                        } else {
                            activity.startActivityForResult(intent, -1)
                        }
                    } else {
                        Toast.makeText(App.sContext, "请先认证身份", Toast.LENGTH_SHORT).show()
                        startIdentityAuthActivityByMall(activity)
                    }
                }
            }
        }

        // Only HAS_AUTH 0 is sent to identity authentication here, so 20 goes on to the store
        // check, unlike the shop button.
        tv_home_jiedan.onClick {
            if (HAS_AUTH == 0) {
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                activity?.let {
                    val intent = Intent(it, IdentityAuthActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        it.startActivityForResult(intent, -1, null)
                    } else {
                        it.startActivityForResult(intent, -1)
                    }
                }
            } else {
                // ORDER_STORE_AUTH 100 opens PerMainActivity with extras from PutItemIndexFour,
                // and 10 only shows a toast. Any other value opens BecomeBusinessActivity.
                if (ORDER_STORE_AUTH == 100) {
                    activity?.let {
                        val intent = Intent(it, PerMainActivity::class.java)
                        PutItemIndexFour(intent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            it.startActivityForResult(intent, -1, null)
                        } else {
                            it.startActivityForResult(intent, -1)
                        }
                    }
                } else if (ORDER_STORE_AUTH == 10) {
                    Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
                } else {
                    activity?.let {
                        val intent = Intent(it, BecomeBusinessActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            it.startActivityForResult(intent, -1, null)
                        } else {
                            it.startActivityForResult(intent, -1)
                        }
                    }
                }
            }
        }

        tv_home_jiameng.onClick {
            activity?.let {
                val intent = Intent(it, CityUniteActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_home_huiyuan.onClick {
            startMemberPermissionActivity(activity)
        }

        tv_home_ditu.onClick {
            activity?.let {
                val intent = Intent(it, NewMapActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_home_zixun.onClick {
            activity?.let {
                val intent = Intent(it, NewsInfoListActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        tv_home_huodong.onClick {
            startOfflineActivitiesActivity(activity)
        }

        tv_home_zengzhi.onClick {
            activity?.let {
                val intent = Intent(it, ServicesActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }


    }


    /**
     * Layout whose views the synthetic imports reference throughout this class.
     */
    override fun getLayoutRes(): Int {
        return R.layout.home_first_fragment
    }


    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ImageView?,
        model: AdsItem?,
        position: Int
    ) {
        // A null model or a null image_url throws NullPointerException. Otherwise the image is
        // loaded center-cropped into the banner page.
        itemView?.setCenterCropUrl(model?.image_url ?: throw  NullPointerException())
    }

    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: ImageView?,
        model: AdsItem?,
        position: Int
    ) {
    }


    /**
     * Filled from SPUtil in initData and passed to serviceStores.
     */
    var lon = ""
    var lat = ""
    val HOME_ENTRANCE_PAGE_SIZE = 4
    /**
     * The timer touches orderRecyclerview, so it is stopped before the view goes away. stopAuto is
     * safe to call twice because it nulls the task.
     */
    override fun onDestroyView() {
        stopAuto()
        super.onDestroyView()
    }

    override fun onDestroy() {
        stopAuto()
        super.onDestroy()
    }

    var mAutoTask: Disposable? = null


    /**
     * Type 1 replaces the banner pages with no tip texts. Type 4 reveals the recommended section
     * and replaces its list, and any other type is ignored.
     */
    override fun onAdsData(type: Int, data: List<AdsItem>) {
        if (type == 1) {
            mBanner.setData(data, ArrayList())
        } else if (type == 4) {
            ll_recommend.visibility = View.VISIBLE
            recycleview_advertising.visibility = View.VISIBLE
            adverAdapter.setNewData(data)
        }
    }

    // Scrolls the order list to the next position every 2 seconds
    fun startAuto() {
        // A new timer starts only when the list view exists and no live task is running, so
        // repeated DownSuccess calls keep a single scroller. The first tick comes one second after
        // subscription.
        if (orderRecyclerview != null && (mAutoTask == null || mAutoTask?.isDisposed!!)) {
            mAutoTask = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(it: Long) {
                        // The target is the tick count (0, 1, 2, ...) wrapped to the list size, so
                        // the scroll cycles back to the top after the last order.
                        val count = orderAdapte.data.size
                        if (count > 0) {
                            // For example, with 5 orders tick 7 targets position 2.
                            mSmoothScroll.setTargetPosition((it % count).toInt())
                            (orderRecyclerview.layoutManager as LinearLayoutManager).startSmoothScroll(mSmoothScroll)
                        }
                    }
                })
        }
    }

    /**
     * Disposing ends the interval, and clearing the field lets a later startAuto pass its guard
     * and start again.
     */
    fun stopAuto() {
        mAutoTask?.dispose()
        mAutoTask = null
    }

    /**
     * Set in initData before any presenter response. DownSuccess(MyProjects) and startAuto rely on
     * that order.
     */
    lateinit var orderAdapte: MainAdatper
    lateinit var adverAdapter: AdverTisingAdapter

    /**
     * Inflates the menu each time and wires its two entries to open ShareActivity (with
     * ShowMenuTypeExtra extras) or MessageActivity.
     */
    fun showMenu() {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.home_pop_menu, null)
        // 创建并显示popWindow
        myPopWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        view.findViewById<View>(R.id.share).onClick {
            activity?.let {
                val intent = Intent(it, ShareActivity::class.java)
                ShowMenuTypeExtra(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }
        view.findViewById<View>(R.id.message_center).onClick {
            activity?.let {
                val intent = Intent(it, MessageActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }

        // 设置对应的参数
        myPopWindow.isFocusable = true
        myPopWindow.isTouchable = true
        myPopWindow.isOutsideTouchable = true
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // and the transparent color keeps the menu layout's own look.
        myPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup is anchored just below the toolbar's right-hand button that opened it.
        myPopWindow.showAsDropDown(toolbar_rigth)
    }

}
