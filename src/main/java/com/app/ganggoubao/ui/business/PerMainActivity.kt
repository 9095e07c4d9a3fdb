/*
 * Hosts five fragment pages in a ViewPager that the bottom navigation drives, and changes the
 * header view to suit the current page. Search text typed in the header is posted on RxBus, tagged
 * with the current page index. The header address button loads an area list into a picker. The
 * chosen name is then sent through a POI search, and the first hit's coordinates are posted on
 * RxBus. Each resume refreshes the store's order-taking flag in SPUtil, and a new intent flagged
 * IsPay jumps to the orders page.
 */
package com.app.ganggoubao.ui.business

import android.content.Intent
import android.os.Build
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo3
import com.app.commonlibs.utils.RxSubinfo4
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.newbusinesscenter.NewBusinessCentralFragment
import com.app.ganggoubao.ui.circlefragment.FragmentCircleList
import com.app.ganggoubao.ui.mall.MallFragment
import com.app.ganggoubao.ui.personal.home.firstFragment.HomeFirstFragment
import com.app.ganggoubao.ui.personal.home.message.MessageActivity
import com.app.ganggoubao.utils.BottomNavigationViewHelper
import com.app.ganggoubao.utils.KeyboardUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.per_main_activity.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * 主界面
 *
 */
open class PerMainActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    /**
     * 从不同的界面进入主界面需要判断是否需要跳转对应的fragment
     */
    private val item_index: Int by lazy { intent.getIntExtra("ITEM_INDEX", 0) }
    private var mItemMenu: MenuItem? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always more than 2000 ms after it.
     */
    private var preClickTime = 0L

    override fun getLayoutRes(): Int {
        return R.layout.per_main_activity
    }

    // 取第一个搜索结果的经纬度并广播出去
    override fun onPoiSearched(result: PoiResult?, p1: Int) {
        // Returns without posting if the result, its POI list, the first POI or its point is null,
        // or the list is empty. Otherwise the point's text is split on commas, and the first two
        // parts go out as one RxSubinfo3.
        val list = result?.pois?.firstOrNull()?.latLonPoint?.toString()?.split(",") ?: return
        RxBus.get().post(RxSubinfo3(list[0], list[1]))
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }


    override fun initView() {
        immersionBar.statusBarColor(android.R.color.transparent).statusBarAlpha(0.2f)
            .fitsSystemWindows(false).statusBarDarkFont(true).init()
        BottomNavigationViewHelper.disableShiftMode(bottom_navigation)

        //头部布局设置
        HeadItemView.getLeftBtn().onClick {
        }
        HeadItemView.getRigthBtn().onClick {
            val intent = Intent(this@PerMainActivity, MessageActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code makes startActivityForResult act like startActivity, so
                // no result comes back to this activity.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search is posted.
        HeadItemView.getSsBtn().setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(this, HeadItemView.getSsBtn())
                //点击搜索,直接监听首页fragment的ssBtn
                when (mIndex) {
                    1 -> RxBus.get().post(RxSubinfo4(1, HeadItemView.getSsBtn().text.toString()))
                    2 -> RxBus.get().post(RxSubinfo4(2, HeadItemView.getSsBtn().text.toString()))
                    3 -> RxBus.get().post(RxSubinfo4(3, HeadItemView.getSsBtn().text.toString()))
                    else -> {
                    }
                }
            }
            false
        }
        HeadItemView.address.onClick {
            getAddress()
        }
    }

    /**
     * Fetches the areas under parent id "0" and lists their names in a picker. Picking one puts
     * that name in the header and starts getPoiSearch with it.
     */
    private fun getAddress() {
        val observable = NetWorkFactory.get().area(BaseRequestBean(data = RequestArea("0")))

        val observer = object : BaseObserver<AreaBean>() {

            override fun doOnNext(data: AreaBean?, msg: String) {
                if (data != null) {
                    ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { options1, options2, options3 ->
                        HeadItemView.setContent(data.areas.map { it.areaname }[options1])
                        data.areas.map { it.areaname }.apply {
                            getPoiSearch(this[options1])
                        }
                    }
                }
            }

            override fun doOnNoData(msg: String) {

            }
        }

        // The request runs on an IO thread and the observer is called on the main thread, so the
        // callbacks can touch views and the picker.
        observable.subscribeOn(Schedulers.io())//在IO线程进行网络请求
            .unsubscribeOn(Schedulers.io())//在IO线程解除注册
            .observeOn(AndroidSchedulers.mainThread())//在主线程      中回调
            .subscribe(observer)
    }

    fun getPoiSearch(str: String) {
        // For example, "广州" becomes the query "广州市" with an empty category and city. Results
        // arrive later in onPoiSearched, because this activity is set as the listener.
        val query = PoiSearch.Query("$str" + "市", "", "")
        query.pageSize = 200// 设置每页最多返回多少条poiitem
        query.pageNum = 1//设置查询页码
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }


    override fun initData() {
        // Returning false stops the navigation view from marking the item itself; setMainPageItem
        // checks it and moves the pager instead.
        bottom_navigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.item_order_home //首页
                -> setMainPageItem(0, it)
                R.id.item_home //地图
                -> setMainPageItem(1, it)
                R.id.item_order//订单
                -> setMainPageItem(2, it)
                R.id.item_circle//圈子
                -> setMainPageItem(3, it)
                R.id.item_me //营业中心
                -> setMainPageItem(4, it)
            }
            return@setOnNavigationItemSelectedListener false
        }
        // The pager's page order is fragList's order, which must match the indices used by the
        // menu handler. A limit of 4 keeps all five pages alive once they are created.
        viewMain.adapter = FragmentAdapter(supportFragmentManager, fragList())
        viewMain.offscreenPageLimit = 4
        // A positive ITEM_INDEX, for example 2, opens that page and also checks the matching menu
        // item. With 0, only the pager and header are set.
        if (item_index > 0) {
            setMainPageItem(item_index, mItemMenu)
            bottom_navigation.getMenu().getItem(item_index).setChecked(true)
        } else {
            setMainPageItem(item_index, mItemMenu)
        }

    }

    /** The five pages, in the bottom navigation's order. */
    open fun fragList() = listOf<BaseFragment>(HomeFirstFragment(),
            MallFragment(), OrderContainerFragment(),
            FragmentCircleList(),
            NewBusinessCentralFragment())

    /**
     * Index of the page now shown. The header search listener reads it to tag the posted text.
     */
    private var mIndex = 0
    private fun setMainPageItem(index: Int, item: MenuItem?) {
        viewMain.currentItem = index
        item?.isChecked = true
        mIndex = index
        // Pages 0 and 1 use header layout 1 with a title, and pages 2 to 4 use layout 2. Any other
        // index only moves the pager and updates mIndex.
        when (index) {
            0 -> {
                HeadItemView.ShowLayout(1)
                HeadItemView.setTitle("首页")
            }
            1 -> {
                HeadItemView.ShowLayout(1)
                HeadItemView.setTitle("地图")
            }
            2 -> {
                HeadItemView.ShowLayout(2)
            }
            3, 4 -> HeadItemView.ShowLayout(2)

        }
    }


    override fun onResume() {
        super.onResume()
        loadStoreState()
    }

    /** 商家接单状态 (STATE), read by the business orders tab; the personal main screen leaves it out. */
    open fun loadStoreState() {
        // A store order_status of 0 stores STATE as false, and any other value stores true. Null
        // data leaves the stored flag as it was. Because onResume calls this, the flag is
        // refreshed each time the screen comes back.
        val observable = NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))

        val observer = object : BaseObserver<OrderStoreInfo>() {

            override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                if (data != null) {
                    if (data.order_status == 0) {
                        SPUtil.put(this@PerMainActivity, "STATE", false)
                    } else {
                        SPUtil.put(this@PerMainActivity, "STATE", true)
                    }
                }
            }

            override fun doOnNoData(msg: String) {

            }
        }

        observable.subscribeOn(Schedulers.io())//在IO线程进行网络请求
            .unsubscribeOn(Schedulers.io())//在IO线程解除注册
            .observeOn(AndroidSchedulers.mainThread())//在主线程      中回调
            .subscribe(observer)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //处理支付成功后的自动跳转
        intent?.apply {
            // The sticky post keeps the BusinessSuccessEvent on EventBus, so a subscriber that
            // registers after this call still receives it.
            if (true == getBooleanExtra("IsPay", false)) {
                setMainPageItem(2, null)
                bottom_navigation.getMenu().getItem(2).setChecked(true)
                EventBus.getDefault().postSticky(OrderContainerFragment.BusinessSuccessEvent())
            }
        }
    }

    //设置默认双击退出
    override fun onBackPressed() {
        val clickTime = System.currentTimeMillis()
        // Example: a press at 10000 ms with preClickTime 0 shows the toast and stores 10000. A
        // second press at 11500 is only 1500 ms later, so every activity is finished. A press at
        // 12500 instead would show the toast again.
        if (clickTime - preClickTime > 2000) {
            preClickTime = clickTime
            toast("再按一次退出程序")
        } else {
            AppManage.INSTANT.finishAllActivity()
        }
    }

}
