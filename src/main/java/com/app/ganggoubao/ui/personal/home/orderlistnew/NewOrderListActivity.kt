/*
 * Shows a paged list of projects that can be filtered by service type and sorted by distance or
 * delivery time. Every query goes through mPresenter.serviceStores with the page, a refresh mode,
 * the service id, the saved coordinates and mSort. Results come back through DownSuccess or
 * DownDefeat, which replace or append the adapter's data and move mPage forward. mPage,
 * service_id_1 and mSort are shared by every listener. mSort is lateinit and set in initView, so
 * initView must run before any serviceStores call, including the one in initData.
 */
package com.app.ganggoubao.ui.personal.home.orderlistnew

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.ServiceItem
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.ui.personal.home.search.SearchActivity
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil

import kotlinx.android.synthetic.main.new_order_list_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class NewOrderListActivity : MVPBaseActivity<NewOrderListContract.View, NewOrderListPresenter>(), NewOrderListContract.View {

    /**
     * Holds the most recent dialog built by showDialogs, replacing any earlier one.
     */
    var dialog: ProgressDialog? = null

    /**
     * Direction state for the delivery-time sort: the first tap sorts descending and the next tap
     * sorts ascending.
     */
    var mIscheck = false

    private lateinit var mSort: Sort

    /**
     * Lazy, so the intent is read on first use. The "type" extra becomes the initial service
     * filter, and an empty value means no filter.
     */
    private val mProjectId by lazy {
        intent.getStringExtra("type")
    }

    override fun getLayoutRes(): Int {
        return R.layout.new_order_list_activity
    }

    //经纬度
    var lon = ""
    var lat = ""
    private var service_id_1 = ""


    /**
     * Next page to request. It is reset to 1 before every fresh query and advanced after each
     * successful load.
     */
    private var mPage = 1

    /**
     * Appends a catch-all entry to the end of the returned list, so the last picker index means no
     * filter. For example, 6 services give 7 options, and choosing index 6 clears service_id_1.
     */
    override fun onSuccessData(data: ServiceBean) {
        val list = data.list as ArrayList<ServiceItem>
        list.add(ServiceItem(0, 1, "全部订单", false))

        val mOption = list.map { it ->
            it.service_name
        }
        ShowOptionsPickerView1(mOption as ArrayList<String>, "选择订单类型").setOnOptionsSelectListener { options1, _, _ ->
            mPage = 1
            service_id_1 = if (options1 == list.size - 1) {
                ""
            } else {
                list[options1].service_id.toString()
            }
            tv_ddlx.text = if (options1 == list.size - 1) {
                "全部订单"
            } else {
                list[options1].service_name
            }
            mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, lon, lat, mSort)
        }
    }

    /**
     * On a failed refresh the list is cleared. On a failed load-more only the spinner stops. mPage
     * is left unchanged in both cases, so the same page is requested again.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            //刷新
            refresh.finishRefresh()
            mAdapter.replaceData(ArrayList())
        } else {
            //加载更多
            refresh.finishLoadmore()
        }
    }

    /**
     * A refresh with a null list keeps the old rows. A load-more with a null list appends nothing
     * but still finishes.
     */
    override fun DownSuccess(refreshState: Int, data: MyProjects?) {
        log(this, "ProjectsBean=$data")
        if (refreshState == DOWN_REFRESH) {
            //刷新
            refresh.finishRefresh()
            if (data != null) {
                data.list?.let {
                    mAdapter.replaceData(it)
                }
            }
        } else {
            //加载更多
            refresh.finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList())
        }
        // Advanced in both modes. After a refresh of page 1 it becomes 2, so the next load-more
        // asks for page 2.
        mPage += 1
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward drag first expands the bar instead of refreshing.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                refresh.isEnabled = i == 0
            }
        })
    }

    override fun initData() {
        lon = SPUtil.getString(this, "lon")
        lat = SPUtil.getString(this, "lat")

        // Starts from the id passed in the intent, so the first query and setType use the caller's
        // filter.
        service_id_1 = mProjectId

        setType()
        mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, lon, lat, mSort) //搜索筛选数据
    }


    /**
     * Maps service ids 23 to 28 to their labels. Any other numeric id leaves the label text as it
     * was.
     */
    private fun setType() {
        if (service_id_1.isEmpty()) {
            //首页跳转 全部
            tv_ddlx.text = "全部订单"
        } else {
            //分类订单
            when (service_id_1.toInt()) {
                23 -> tv_ddlx.text = "图纸设计"
                24 -> tv_ddlx.text = "加工制造"
                25 -> tv_ddlx.text = "施工安装"
                26 -> tv_ddlx.text = "材料采购"
                27 -> tv_ddlx.text = "工程承包"
                28 -> tv_ddlx.text = "工程检测"
            }
        }
    }

    override fun initView() {
        var mStatusBarColor = R.color.color_f8f8f8
        // Dark status-bar icons need API 23, so older devices get a darker bar colour to keep the
        // icons readable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mStatusBarColor = R.color.color_b39c9c9c
        }
        immersionBar.statusBarColor(mStatusBarColor).statusBarDarkFont(true).init()

        // Default order is newest first, until one of the sort headers is tapped.
        mSort = Sort("create_time", "desc")//默认数据

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        //设置分割线
        val divider = DimensionUtil.dpToPx(1)
        recyclerview.addItemDecoration(
                RecycleViewDivider(this, LinearLayoutManager.VERTICAL, divider, Color.parseColor("#F8F8F8"))
        )

        // Load-more reuses the current filter and sort and requests mPage in LOAD_REFRESH mode,
        // which appends rows instead of replacing them.
        refresh.setOnLoadmoreListener { mPresenter?.serviceStores(mPage, LOAD_REFRESH, service_id_1, lon, lat, mSort) }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.serviceStores(mPage, DOWN_REFRESH, service_id_1, lon, lat, mSort)
        }

        ddlx.onClick {
            mPresenter?.getservice("1")
        }


        // Local direction state captured by the distance-sort listener: the first tap sorts
        // descending and the next sorts ascending.
        var ischeck = false
        cjsj.onClick {
            if (ischeck) {
                ischeck = false
                tab_1.setImageResource(R.drawable.tab_sl_1)
                mSort = Sort("distance", "asc")
            } else {
                ischeck = true
                tab_1.setImageResource(R.drawable.tab_xl)
                mSort = Sort("distance", "desc")
            }
            // Any change of sort restarts from page 1 in DOWN_REFRESH mode, so the new order
            // replaces the list.
            mPage = 1
            mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, lon, lat, mSort)
        }
        sy_time.onClick {
            if (mIscheck) {
                mIscheck = false
                tv_tab.setImageResource(R.drawable.tab_sl_1)
                mSort = Sort("delivery_time", "asc")
            } else {
                mIscheck = true
                tv_tab.setImageResource(R.drawable.tab_xl)
                mSort = Sort("delivery_time", "desc")
            }
            mPage = 1
            mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, lon, lat, mSort)
        }
        iv_dingbu.onClick {
            recyclerview.smoothScrollToPosition(0)
        }

        iv_back.onClick {
            finish()
        }
        ll_search.onClick {
            val intent = Intent(this@NewOrderListActivity, SearchActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The start is guarded by SDK level because the three-argument overload with an
                // options Bundle exists only from Jelly Bean.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        //设置点击
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, BusinessOrderDetailsActivity::class.java)
            // Passes the tapped row's project_id to the details screen, reading it from the
            // adapter's current data.
            intent.putExtra("project_id", mAdapter.data[position].project_id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    /**
     * Created during construction, so the adapter already exists when initView attaches it and
     * when presenter callbacks fill it.
     */
    private val mAdapter = NewOrderListAdapter(R.layout.item_home_order, ArrayList())

    /**
     * Builds a new non-cancellable-by-outside-touch dialog, shows it immediately and returns it so
     * the caller can dismiss it.
     */
    fun showDialogs(msg: String = "Login"): ProgressDialog {
        this.dialog = ProgressDialog(this)
        this.dialog?.setMessage(msg)
        this.dialog?.isIndeterminate = false
        this.dialog?.setCanceledOnTouchOutside(false)
        this.dialog?.show()
        return this.dialog as ProgressDialog
    }
}
