/*
 * Shows the business side's paged, filterable list of store projects, which it requests through
 * the presenter and renders with a quick adapter. Each filter change resets mPage to 1 and asks
 * for a DOWN_REFRESH with all current filters. The filters are the service type picker, the status
 * picker, a name from the bus and the sort toggle, and a pull-refresh does the same reset.
 * Load-more asks for LOAD_REFRESH at the current mPage. The presenter answers through DownSuccess
 * or DownDefeat with the same refresh state, which decides whether the list is replaced or
 * appended and which refresh animation is finished.
 */
package com.app.ganggoubao.ui.business.businessmanageorder

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo4
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.StoreProjects
import com.app.ganggoubao.module.apibean.StoreProjectsItem
import com.app.ganggoubao.ui.business.manageorderdetail.ManageOrderDetailActivity
import com.app.ganggoubao.utils.TimeUtils
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.widget.OrderMoneyItemView
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessManageOrderFragment : MVPBaseFragment<BusinessManageOrderContract.View, BusinessManageOrderPresenter>(), BusinessManageOrderContract.View {


    /**
     * Service type filter sent with every request; an empty string means no type filter and is
     * restored by the picker's last option.
     */
    var service_id_1: String = ""
    /**
     * Status code taken from mZtidlist by picker index; empty means every status.
     */
    var project_status: String = ""
    var project_name: String = ""
    /**
     * Page number for the next request; advanced after each successful response and reset to 1
     * before every first-page reload.
     */
    var mPage: Int = 1
    /**
     * True while the delivery-time sort is descending; flipped by the create_time click.
     */
    var ischeck: Boolean = true
    /**
     * Assigned in initView before the first getOffers call, so no request may be made before
     * initView has run.
     */
    lateinit var mSort: Sort

    override fun getLayoutRes(): Int {
        return R.layout.business_manage_order_fragment
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Builds the picker from service names. With three services, indexes 0 to 2 select a
     * service_id, and index 3, one past mNames, clears the filter and shows 全部订单.
     */
    override fun onSuccessData(data: ServiceBean) {
        val mNames = ArrayList<String>()
        data.list.forEach {
            mNames.add(it.service_name)
        }
        val pvOptions = ShowOptionsPickerView1(mNames, "选择订单类型")

        pvOptions.setOnOptionsSelectListener { sOptions1, options2, option3 ->
            mPage = 1

            // the extra last option means "all types"
            service_id_1 = if (sOptions1 == mNames.size) {
                ""
            } else {
                // Rebuilt in data.list order so index sOptions1 points to the same service as its
                // name in mNames.
                val mlist = ArrayList<Int>()
                data.list.forEach {
                    mlist.add(it.service_id)
                }
                mlist[sOptions1].toString()
            }

            requireView().findViewById<TextView>(R.id.tv_ddlx).text = if (sOptions1 == mNames.size) {
                "全部订单"
            } else {
                val mlist = ArrayList<String>()
                data.list.forEach {
                    mlist.add(it.service_name)
                }

                mlist[sOptions1]
            }

            // Reloads page 1 with the new type while keeping the status, name and sort filters.
            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)

        }
    }

    /**
     * The money summary is updated before the list, with "0" standing in for any missing amount.
     */
    override fun DownSuccess(refreshState: Int, data: StoreProjects?) {

        requireView().findViewById<OrderMoneyItemView>(R.id.order_money_item_view).setData(data?.order_price
                ?: "0",data?.unorder_price ?: "0",data?.bail ?:"0")


        log("ProjectsBean=$data")

        if (refreshState == DOWN_REFRESH) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // On a refresh, a null list leaves the old rows on screen. A load-more instead appends
            // an empty list.
            data?.list?.let { mAdapter.replaceData(it) }

        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList())
        }

        // Runs after both kinds of response. Refreshing page 1 leaves mPage at 2, so the next
        // load-more asks for page 2 and moves it to 3.
        mPage++

    }

    /**
     * A failed refresh empties the list, while a failed load-more keeps the rows and leaves mPage
     * unchanged, so a retry asks for the same page.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(ArrayList())
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unSubscribe()
    }

    private fun initView() {

        // Only type 2 events are handled; they carry the project name to search for, and a search
        // restarts from page 1.
        RxBus.get().subscribe(RxSubinfo4::class.java) { event ->
            if (event.type == 2) {
                project_name = event.str
                mPage = 1
                mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
            }

        }

         // The default is newest delivery time first, matching ischeck starting as true; it must
         // be set before the request below.
         mSort = Sort("delivery_time", "desc")

        mPresenter?.getOffers(1, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        // A 1dp divider is converted to pixels for the item decoration.
        val divider = DimensionUtil.dpToPx(1)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, divider, Color.parseColor("#F8F8F8")))

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                activity?.apply {
                    val mIntent = Intent(this, ManageOrderDetailActivity::class.java)
                    mIntent.putExtra("project_id", mAdapter.data[position].project_id)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Android treats a negative request code like a plain start, so no result
                        // comes back to this screen.
                        startActivityForResult(mIntent, -1, null)
                    } else {
                        startActivityForResult(mIntent, -1)
                    }
                }

            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadmoreListener {
            // No reset here; mPage has already been advanced by the last successful response.
            mPresenter?.getOffers(mPage, LOAD_REFRESH, service_id_1, project_status, project_name, mSort)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {

            mPage = 1
            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
        }



        requireView().findViewById<LinearLayout>(R.id.ddlx).onClick {

            // Only fetches the service types; the picker opens in onSuccessData once they arrive.
            mPresenter?.getservice("1")

        }

        val mZtlist= arrayListOf("合作中","已冻结","待验收","已完成","全部状态")
        // Matches mZtlist index by index; for example 待验收 at index 2 sends status "70", and the
        // last entry sends "" for all statuses.
        val mZtidlist= arrayListOf("50","60","70","100","")


        requireView().findViewById<LinearLayout>(R.id.ddzt).onClick {

            val pvOptions = ShowOptionsPickerView2(mZtlist, "选择订单状态")
            pvOptions.setOnOptionsSelectListener { sOptions1, options2, option3 ->

                mPage = 1

                requireView().findViewById<TextView>(R.id.tv_ddzt).text = mZtlist[sOptions1]

                project_status = mZtidlist[sOptions1]



                mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)

            }

        }


        // Switches the delivery-time sort between ascending and descending, swaps the arrow icon
        // and reloads from page 1.
        requireView().findViewById<LinearLayout>(R.id.create_time).onClick {
            mPage = 1
            if (ischeck){
                ischeck = false
                requireView().findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_sl_1)
                mSort = Sort("delivery_time", "asc")
            }else{
                ischeck = true
                requireView().findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_xl)
                mSort = Sort("delivery_time", "desc")
            }

            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, project_status, project_name, mSort)
        }

    }

    /**
     * Starts empty and is created with the fragment, before onViewCreated; rows come only from
     * DownSuccess.
     */
    private val mAdapter: BaseQuickAdapter<StoreProjectsItem, BaseViewHolder> = object : BaseQuickAdapter<StoreProjectsItem, BaseViewHolder>(R.layout.manage_order_item2, ArrayList<StoreProjectsItem>()) {

        override fun convert(helper: BaseViewHolder?, item: StoreProjectsItem) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(getServiceIcon(item.service_id_1))
            helper?.setText(R.id.tv_name, getServiceName(item.service_id_1))//类型
            helper?.setText(R.id.tv_project_no, "订单编号：${item.project_no}")
            helper?.setText(R.id.tv_status, item.status_name)
            helper?.setText(R.id.tv_project_name, "项目名称：${item.project_name}")
            helper?.setText(R.id.tv_create_time, "交付时间：${TimeUtils.string2YMD3(item.delivery_time)}")

            // Set to empty on every bind, so a recycled row never keeps an earlier distance.
            helper?.setText(R.id.tv_distance,"")//距离

        }


    }
}
