/*
 * Shows the business's received orders as a paged, pull-to-refresh list that can be filtered by
 * service type and order status and sorted by deadline, and lets the store start or stop taking
 * orders. Each filter change and each pull-to-refresh sets mPage to 1 and calls
 * mPresenter.getOffers with DOWN_REFRESH. Each load-more sends LOAD_REFRESH with the current
 * mPage. The presenter answers through DownSuccess or DownDefeat, which end the refresh or
 * load-more animation and then replace or append the adapter rows. The fields service_id_1,
 * offer_status, project_name and mSort carry the current filters into every request. A footer
 * button calls switchStore and flips a stored "STATE" flag, which onResume reads to set the
 * button's label.
 */
package com.app.ganggoubao.ui.business.orderreceipt

import android.graphics.Color
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.OffersBean
import com.app.ganggoubao.module.apibean.OffersItem
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.utils.TimeUtils
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderReceiptFragment : MVPBaseFragment<OrderReceiptContract.View, OrderReceiptPresenter>(), OrderReceiptContract.View {
    /**
     * Receives the service list requested by the ddlx click and opens a picker of its names.
     * Choosing an item resets paging, stores the filter, updates the label and reloads from page
     * 1.
     */
    override fun onSuccessData(data: ServiceBean) {
        var sList = data.list.map {
            it.service_name
        }
        val options1Items = ArrayList<String>(sList)
        ShowOptionsPickerView1(options1Items, "选择订单类型").setOnOptionsSelectListener { options1, option2, options3 ->
            mPage=1
            // An index equal to data.list.size clears the service filter and shows "全部订单". Any
            // other index sends the chosen service_id, passed through toInt so the request gets a
            // whole-number string.
            service_id_1 = if (options1 == data.list.size) {
                ""
            } else {
                data.list.get(options1).service_id.toInt().toString()
            }
            view!!.findViewById<TextView>(R.id.tv_ddlx).text = if (options1 == data.list.size) {
                "全部订单"
            } else {
                data.list[options1].service_name
            }
            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, offer_status, project_name,mSort)
        }
    }

    /**
     * The view may already be gone when a late response arrives, so the method returns early in
     * that case. A refresh with a null list keeps the old rows, while a load-more with a null list
     * appends nothing.
     */
    override fun DownSuccess(refreshState: Int, data: OffersBean?) {
        log(this, "ProjectsBean=$data")
        if (view == null) return
        if (refreshState == DOWN_REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            data?.list?.let { mAdapter.replaceData(it) }
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList())
        }
        // mPage advances only here. After page 1 loads it is 2, so the next load-more asks for
        // page 2.
        mPage++
    }

    /**
     * A failed refresh empties the list. A failed load-more keeps the rows and leaves mPage
     * unchanged, so the next load-more asks for the same page again.
     */
    override fun DownDefeat(refreshState: Int) {
        if (view == null) return
        if (refreshState == DOWN_REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(ArrayList())
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()

        }
    }

    /**
     * An empty string sends no service filter, and the same holds for offer_status when "全部状态" is
     * picked.
     */
    var service_id_1 = ""
    var offer_status = ""
    var project_name = ""
    /**
     * Holds the page the next load-more will request.
     */
    var mPage = 1

    override fun getLayoutRes() = R.layout.order_receipt_fragment
    /**
     * This view is inflated once on first use and added as the list's footer; both initView and
     * onResume look up the button in it.
     */
    private val mFoodView: View by lazy {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.bottom_btn_item_view, null);
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Set in initView before the first request, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSort: Sort
    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unSubscribe()
    }

    private fun initView() {
        // This first access to mFoodView is what inflates the footer.
        val jdBtn = mFoodView.findViewById<TextView>(com.ttylc.lobby1.R.id.jdBtn)
        mSort= Sort("deadline","desc")

        // Requests page 1 directly; mPage already holds 1 at this point.
        mPresenter?.getOffers(1, DOWN_REFRESH, service_id_1, offer_status, project_name,mSort)
        val recyclerview = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        mAdapter.addFooterView(mFoodView)
        // Converts 1dp to pixels to set the divider's thickness.
        val px = DimensionUtil.dpToPx(1)
        recyclerview.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, px, Color.parseColor("#F8F8F8")))
        val refresh = view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
        // Load-more keeps the current filters and does not reset mPage.
        refresh.setOnLoadmoreListener {
            mPresenter?.getOffers(mPage, LOAD_REFRESH, service_id_1, offer_status, project_name,mSort)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, offer_status, project_name,mSort)
        }


        mAdapter.setOnItemClickListener { _, _, position ->
            val act = activity
            if (act != null) {
                val intent = Intent(act, BusinessOrderDetailsActivity::class.java)
                // The position indexes mAdapter.data, and the project_id of that row is passed to
                // the details screen.
                intent.putExtra("project_id", mAdapter.data[position].project_id)
                // The overload that takes an options Bundle exists only from API 16. A negative
                // requestCode means no result is delivered back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.startActivityForResult(intent, -1, null)
                } else {
                    act.startActivityForResult(intent, -1)
                }
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ddlx).onClick {
            mPresenter?.getservice("1")

        }



        // These two lists are parallel. For example, index 1 shows "已报价" and sends "20", and index
        // 3 sends an empty status.
        val options1Items = arrayListOf<String>("未报价", "已报价", "待支付", "全部状态")
        val options1Items1 = arrayListOf<String>("0", "20", "30", "")

        view!!.findViewById<LinearLayout>(R.id.ddzt).onClick {

            ShowOptionsPickerView2(options1Items, "选择订单状态").setOnOptionsSelectListener { options1, option2, options3 ->
                mPage = 1
                view!!.findViewById<TextView>(R.id.tv_ddzt).text = options1Items[options1]
                offer_status = options1Items1[options1]

                mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, offer_status, project_name,mSort)
            }


        }
        // True means the current sort is descending, so the first tap switches to ascending.
        // Because this is a local captured by the lambda, it starts over as true whenever initView
        // runs, matching the "desc" mSort set there.
        var ischeck = true
        view!!.findViewById<LinearLayout>(R.id.create_time).onClick {
            if (ischeck) {
                ischeck = false
                view!!.findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_sl_1)
                mSort= Sort("deadline","asc")
            } else {
                ischeck = true
                view!!.findViewById<ImageView>(R.id.tv_tab).setImageResource(R.drawable.tab_xl)
                mSort= Sort("deadline","desc")
            }
            mPage = 1
            mPresenter?.getOffers(mPage, DOWN_REFRESH, service_id_1, offer_status, project_name,mSort)
        }




        jdBtn.onClick {

            NetWorkFactory.get().switchStore(body = BaseRequestBean(data = RequestBean()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        // Runs only after switchStore succeeds. A stored true becomes false with
                        // the label "恢复接单", and any other stored value becomes true with "停止接单".
                        override fun doOnNext(data: Any?, msg: String) {
                            if (SPUtil.getBoolean(activity, "STATE") == true) {
                                SPUtil.put(activity, "STATE", false)
                                jdBtn.text = "恢复接单"
                            } else {
                                SPUtil.put(activity, "STATE", true)
                                jdBtn.text = "停止接单"
                            }
                        }

                        // When the response has no data, the flag and label stay as they were.
                        override fun doOnNoData(msg: String) {

                        }

                    })
        }

    }

    /**
     * Rebuilds the button label from the stored flag each time the fragment resumes, so it matches
     * any change made while away.
     */
    override fun onResume() {
        super.onResume()
        if (SPUtil.getBoolean(activity, "STATE") == true) {
            mFoodView.findViewById<TextView>(com.ttylc.lobby1.R.id.jdBtn).text = "停止接单"
        } else {
            mFoodView.findViewById<TextView>(com.ttylc.lobby1.R.id.jdBtn).text = "恢复接单"
        }

    }

    /**
     * Binds one OffersItem per row. service_id_1 is converted to an int to look up the icon and
     * the name.
     */
    private val mAdapter = object : BaseQuickAdapter<OffersItem, BaseViewHolder>(R.layout.manage_order_item2, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: OffersItem) {

            helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(getServiceIcon(item.service_id_1.toInt()))
            helper?.setText(com.ttylc.lobby1.R.id.tv_name, getServiceName(item.service_id_1.toInt()))
            helper?.setText(R.id.tv_project_no, "订单编号：${item.project_no}")
            helper?.setText(R.id.tv_status, item.status_name)
            helper?.setText(com.ttylc.lobby1.R.id.tv_project_name, "项目名称：${item.project_name}")
            // deadline is in seconds and is multiplied by 1000 before formatting, so 1500000000
            // becomes 1500000000000 ms.
            helper?.setText(com.ttylc.lobby1.R.id.tv_create_time, "交付时间：${TimeUtils.long2YMD(item.deadline.toLong() * 1000)}")
            helper?.setText(com.ttylc.lobby1.R.id.tv_distance, "")

        }

    }
}
