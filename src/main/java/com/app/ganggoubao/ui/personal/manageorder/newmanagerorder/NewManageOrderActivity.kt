/*
 * Shows a paged, filterable list of the user's published orders, with a money summary above the
 * list. The five query fields mPage, service_id_1, project_status, project_name and mSort form the
 * shared query state. The pickers, the sort toggle, pull-to-refresh and the search event each
 * update that state and call serviceStores on the presenter. The presenter answers through
 * DownSuccess or DownDefeat, which stop the refresh or load-more animation and then replace or
 * append the adapter data. initData reads mSort, which only initView assigns, so initView must run
 * before any request.
 */
package com.app.ganggoubao.ui.personal.manageorder.newmanagerorder

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo1
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.ProjectsBean
import com.app.ganggoubao.module.apibean.ProjectsItem
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.ServiceItem
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.ui.personal.manageorder.orderdetails.OrderDetailsActivity
import com.app.ganggoubao.utils.TimeUtils
import com.app.ganggoubao.widget.HeadItemView
import com.app.ganggoubao.widget.OrderMoneyItemView
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk25.coroutines.onClick

class NewManageOrderActivity : MVPBaseActivity<NewManageOrderContract.View, NewManageOrderPresenter>(), NewManageOrderContract.View {
    /**
     * Called with the service list after the order-type row is tapped; it builds a picker whose
     * chosen index maps to a service name and an id.
     */
    override fun onSuccessData(data: ServiceBean) {
        (data.list as java.util.ArrayList).add(0, ServiceItem(0, 0, "全部订单", false))
        val list = data.list!!.map { it.service_name }

        val list2 = data.list!!.map { it.service_id }

        ShowOptionsPickerView1(list as ArrayList<String>, "选择订单类型").setOnOptionsSelectListener { options1, option2, options3 ->
            findViewById<TextView>(R.id.tv_ddlx).text = list[options1]
            // Id 0 (the pseudo-entry) becomes an empty filter; for example, an item with id 3
            // gives "3".
            service_id_1 = if (list2[options1] == 0) "" else "${list2[options1]}"
            mPage = 1
            mPresenter?.serviceStores(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
        }
    }


    override fun initData() {
        // Runs the first query with page 1 and the default filters set in initView.
        mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
    }

    /**
     * Success callback for both refresh and load-more. refreshState decides whether rows are
     * replaced or appended.
     */
    override fun DownSuccess(refreshState: Int, data: ProjectsBean?) {
        // Null data or missing totals show "0" in both money fields.
        findViewById<OrderMoneyItemView>(R.id.order_money_item_view).setData(data?.order_price
                ?: "0", data?.unOrder_price ?: "0")
        when (refreshState) {
            DOWN_REFRESH -> {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                // A refresh with a null list leaves the old rows in place.
                data?.list?.let { mAdapter.replaceData(it) }
            }
            else -> {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
                mAdapter.addData(data?.list ?: ArrayList())
            }
        }
        // The page counter moves forward after every success, including a refresh. A refresh sets
        // mPage to 1, so it becomes 2 and the next load-more asks for page 2. A failure leaves the
        // counter unchanged, so the same page is retried.
        mPage++
    }

    override fun DownDefeat(refreshState: Int) {
        findViewById<OrderMoneyItemView>(R.id.order_money_item_view).setData("0", "0")
        when (refreshState) {
            DOWN_REFRESH -> {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                // A failed refresh clears the list, while a failed load-more keeps the rows
                // already shown.
                mAdapter.replaceData(ArrayList())
            }
            else -> {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the RxBus subscription made in initView.
        RxBus.get().unSubscribe();
    }

    override fun initView() {
        immersionBar
                .statusBarColor(if (Build.VERSION.SDK_INT < 23) R.color.color_b39c9c9c else R.color.color_f8f8f8)
                .statusBarDarkFont(true)
                .init()
        findViewById<HeadItemView>(R.id.HeadItemView).ShowLayout(1)
        (findViewById<HeadItemView>(R.id.HeadItemView).leftBtn as ImageView).setImageResource(R.drawable.back_hei)
        findViewById<HeadItemView>(R.id.HeadItemView).leftBtn.onClick { finish() }
        findViewById<HeadItemView>(R.id.HeadItemView).setTitle("发布管理")
        findViewById<HeadItemView>(R.id.HeadItemView).setBgColor(Color.parseColor("#f8f8f8"))
        findViewById<HeadItemView>(R.id.HeadItemView).setBackgroundColor(Color.parseColor("#f8f8f8"))
        findViewById<HeadItemView>(R.id.HeadItemView).rigthBtn.visibility=View.INVISIBLE
        // Default sort is delivery time, newest first, which matches ischeck starting as true
        // below.
        mSort = Sort("delivery_time", "desc")
        // Search text arriving on the bus becomes project_name and restarts the list from page 1,
        // keeping the other filters.
        RxBus.get().subscribe(RxSubinfo1::class.java, Consumer<Any> { it ->
            it as RxSubinfo1
            project_name = it.str
            mPage = 1
            mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
        })
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // Adds a 1 dp divider in the same colour as the page background.
        val itemDecoration = RecycleViewDivider(this, OrientationHelper.VERTICAL, DimensionUtil.dpToPx(1), Color.parseColor("#F8F8F8"))
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(itemDecoration)
        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            this.setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    // Load-more does not reset mPage; it uses whatever value the last success
                    // left.
                    mPresenter?.serviceStores(mPage, LOAD_REFRESH, service_id_1, project_status, project_name, mSort)
                }
            })
            this.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPage = 1
                    mPresenter?.serviceStores(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
                }
            })
        }
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val intent = Intent(this, OrderDetailsActivity::class.java)
            // Passes the tapped row's project_id to the details screen.
            intent.putExtra("project_id", mAdapter.data[i].project_id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Started with request code -1. Android does not deliver a result for negative
                // request codes, so onActivityResult is not called for this launch.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        findViewById<LinearLayout>(R.id.ddlx).onClick {
            // Only fetches the service types; the picker opens later in onSuccessData.
            mPresenter?.getservice("1")
        }


        // Zt定义
        val mZtlist = arrayListOf("待审核", "未通过", "报价中", "已过期", "合作中", "已冻结", "待验收", "已完成", "全部状态")
        // Status codes parallel the labels above by index. The last entry, "", pairs with the "all
        // statuses" label and means no status filter.
        val mZtidlist = arrayListOf("10", "20", "30", "40", "50", "60", "70", "100", "")
        findViewById<LinearLayout>(R.id.ddzt).onClick {
            ShowOptionsPickerView1(mZtlist, "选择订单状态").setOnOptionsSelectListener { options1, option2, options3 ->
                mPage = 1
                findViewById<TextView>(R.id.tv_ddzt).text = mZtlist[options1]
                project_status = mZtidlist[options1]
                mPresenter?.serviceStores(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
            }
        }

        // true means the list is currently sorted newest first. The first tap switches to "asc",
        // and the second tap switches back to "desc".
        var ischeck = true
        findViewById<LinearLayout>(R.id.create_time).onClick {
            if (ischeck) {
                ischeck = false
                findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_sl_1)
                mSort = Sort("delivery_time", "asc")
            } else {
                ischeck = true
                findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_xl)
                mSort = Sort("delivery_time", "desc")
            }
            // Any sort change restarts paging at 1, so pages fetched under the old order are
            // replaced rather than mixed in.
            mPage = 1
            mPresenter?.serviceStores(1, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
        }
    }

    /**
     * Assigned in initView; reading it before then throws.
     */
    lateinit var mSort: Sort
    /**
     * Next page to request. It is reset to 1 whenever any filter changes and advanced in
     * DownSuccess.
     */
    var mPage = 1;
    /**
     * Empty string means no service-type filter; otherwise it holds the chosen id as text.
     */
    var service_id_1 = "";
    var project_status = "";
    var project_name = ""

    override fun getLayoutRes() = R.layout.new_manage_order_activity

    /**
     * Rows start empty and are filled only through replaceData or addData in the callbacks above.
     */
    private val mAdapter =
        object : BaseQuickAdapter<ProjectsItem, BaseViewHolder>(R.layout.manage_order_item2, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: ProjectsItem) {
                // The icon and title come from service_id_1 through the helper lookups, not from
                // the row's own text.
                helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(getServiceIcon(item.service_id_1))
                helper?.setText(R.id.tv_name, getServiceName(item.service_id_1))
                helper?.setText(R.id.tv_project_no, "订单编号：${item.project_no}")
                helper?.setText(R.id.tv_status, item.status_name)
                helper?.setText(R.id.tv_project_name, "项目名称：${item.project_name}")
                // The delivery time is reformatted by TimeUtils before display.
                helper?.setText(R.id.tv_create_time, "交付时间：${TimeUtils.string2YMD3(item.delivery_time)}")
                // The distance field is always cleared, in case the row layout is reused with
                // leftover text.
                helper?.setText(R.id.tv_distance, "")
            }
        }
}
