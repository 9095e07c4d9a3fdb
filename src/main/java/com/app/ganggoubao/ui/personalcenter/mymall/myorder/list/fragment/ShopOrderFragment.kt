/*
 * Shows a paged order list served by ShopOrderPresenter, filtered by a type from the fragment
 * arguments, with its own set of per-order actions. It reuses the item_order_my row, hides that
 * row's ll_myorder_op group and shows ll_shoporder_op, whose buttons depend on order_status. Views
 * are reached through synthetic properties of fragment_order_my. Refresh and load-more share
 * mCurPage and feed onMyOrderData. Cancel and delete record the order's status in mOpOrderStatus
 * before the request. Each reply posts ShopOrderEvent carrying that status, and onEven answers it
 * by refreshing.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import android.os.Bundle
import android.app.AlertDialog
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.model.ShopOrderEvent
import com.app.ganggoubao.module.apibean.MyOrderData
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.startShopOrderDetailActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.express.startOrderExpressActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change.startOrderChangePriceActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.startShopOrderDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments.startOrderShipmentsActivity
import com.app.ganggoubao.utils.setCenterCropUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key that shopOrderFragmentInstance writes and onViewCreated reads.
 */
const val SHOP_ORDER_TYPE = "shop_order_type"

/**
 * Use this factory instead of the constructor. onViewCreated requires SHOP_ORDER_TYPE to be
 * present in arguments.
 */
fun shopOrderFragmentInstance(type: String): ShopOrderFragment {
    val mFragment = ShopOrderFragment()
    val mBundle = Bundle()
    mBundle.putString(SHOP_ORDER_TYPE, type)
    mFragment.arguments = mBundle
    return mFragment
}

class ShopOrderFragment : MVPBaseFragment<ShopOrderContract.View, ShopOrderPresenter>(),ShopOrderContract.View {
    /**
     * Sent as order_status with each page request.
     */
    var mOderType = "";
    /**
     * Page most recently requested. It is reset to 1 on refresh and raised before each load-more
     * request.
     */
    var mCurPage = 1
    override fun getLayoutRes() = R.layout.fragment_order_my
    /**
     * The status carried by the event is not read here. Any ShopOrderEvent reloads page 1 through
     * the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: ShopOrderEvent) {
        smartRefreshLayout.autoRefresh()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both assertions throw if the fragment was made without its type argument.
        mOderType=arguments!!.getString(SHOP_ORDER_TYPE)!!
        initView()
        // Registration happens after initView, so an event can always reach smartRefreshLayout.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both this method and onDestroy unregister, and the isRegistered check turns whichever
        // runs second into a no-op.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
    /**
     * Status of the order most recently confirmed for cancel or delete, as an Int. It stays 0
     * until then and is sent in every ShopOrderEvent.
     */
    private var mOpOrderStatus = 0
    fun initView() {
        // This is the fragment's outer list, not the nested list inside each row.
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = mMyOrderAdapter
        //刷新加载
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(layout: RefreshLayout) {
                // Page 1 makes the presenter report the reply as a refresh.
                mCurPage = 1
                mPresenter?.myOrders(mCurPage, mOderType)
            }

        })
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(layout: RefreshLayout) {
                // The counter is raised before the request. For example, after page 2 this asks
                // for page 3.
                mCurPage++
                mPresenter?.myOrders( mCurPage, mOderType)
            }


        })
        // Runs after both listeners are set, so the first automatic refresh issues a request.
        smartRefreshLayout.autoRefresh()
        // Tapping a row, or a goods line forwarded from the nested adapter, opens the shop order
        // detail screen with the order's id and status.
        mMyOrderAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                (adapter!!.getItem(position) as OrderInfo).apply {
                    startShopOrderDetailActivity(
                        activity,
                        order_id,
                        order_status
                    )
                }
            }

        })
        mMyOrderAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The order comes from the tapped position, and view.id selects the action.
                val order = adapter!!.getItem(position) as OrderInfo

                when (view.id) {
                    R.id.tv_shop_cancle //取消订单
                    -> {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle("提示")
                        builder.setMessage("您确定要取消该订单吗？")
                        builder.setPositiveButton("确定") { di, i ->
                            mOpOrderStatus = order!!.order_status.toInt()
                            mPresenter?.orderOperation(order!!.order_id, "cancel")
                        }
                        builder.setNegativeButton("取消", null)
                        builder.create().show()


                    }
                    // The current goods_price and freight_price are passed along and become the
                    // input hints on OrderChangePriceActivity.
                    R.id.tv_shop_change_price //修改订单价格
                    -> startOrderChangePriceActivity(
                        context,
                        order!!.order_id,
                        order!!.goods_price,
                        order!!.freight_price
                    )
                    // Opens the shipping screen with only the order id.
                    R.id.tv_shop_shipments //发货
                    -> startOrderShipmentsActivity(
                        context,
                        order!!.order_id
                    )
                    R.id.tv_shop_wuliu //物流
                    -> startOrderExpressActivity(
                        context,
                        order!!.order_id
                    )
                    R.id.tv_shop_delete //删除
                    -> {run {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle("提示")
                        builder.setMessage("您确定要删除该订单吗？")
                        builder.setPositiveButton("确定") { di, i ->
                            mOpOrderStatus = order!!.order_status.toInt()
                            mPresenter?.orderOperation(order!!.order_id, "delete")
                        }
                        builder.setNegativeButton("取消", null)
                        builder.create().show()
                    }}
                    // Opens the discussion screen with only the order id.
                    R.id.tv_shop_discuss //评价
                    -> startShopOrderDiscussActivity(
                        context,
                        order!!.order_id
                    )
                }
            }
        })
    }
    /**
     * Outer adapter built when the fragment is constructed. Its listeners are attached in
     * initView.
     */
    private val mMyOrderAdapter = object : BaseQuickAdapter<OrderInfo,BaseViewHolder>(R.layout.item_order_my,ArrayList<OrderInfo>()){
        override fun convert(helper: BaseViewHolder?, item: OrderInfo?) {
            helper?.setText(R.id.tv_time,item?.create_time)
            helper?.setText(R.id.tv_order_status,item?.order_status_name)
            // For example, 2 goods, total_price "99.00" and freight_price "10.00" show 共2件商品
            // 总计：￥99.00（含运费：￥10.00）, with the total in red.
            helper?.setText(R.id.tv_price_info,
                Html.fromHtml("共"
                        + item?.list?.size
                        + "件商品 总计：<font color='#FF0000'>￥"
                        + item?.total_price
                        + "</font>（含运费：￥"
                        + item?.freight_price
                        + "）"))
            val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerview)
            recyclerView?.layoutManager = LinearLayoutManager(mContext)
            recyclerView?.isNestedScrollingEnabled = false
            // A new nested adapter is made on every bind, so a recycled row never keeps the
            // previous order's goods.
            val adapter = OrderitemAdapter()
            recyclerView?.adapter = adapter
            if (item?.list!=null) adapter!!.setNewData(item.list)
            // The row layout holds both button groups. This list hides the first group and shows
            // its own.
            helper?.setGone(R.id.ll_myorder_op, false)
            helper?.setGone(R.id.ll_shoporder_op, true)
            // Visible buttons by status: "10" shows cancel and change price, "20" shipments, "30"
            // logistics, "40" and "100" logistics, delete and discuss. Any other status hides all
            // six.
            if (TextUtils.equals(item?.order_status, "10")) {
                helper?.setGone(R.id.tv_shop_cancle, true)
                helper?.setGone(R.id.tv_shop_change_price, true)
                helper?.setGone(R.id.tv_shop_shipments, false)
                helper?.setGone(R.id.tv_shop_wuliu, false)
                helper?.setGone(R.id.tv_shop_delete, false)
                helper?.setGone(R.id.tv_shop_discuss, false)
            } else if (TextUtils.equals(item?.order_status, "20")) {
                helper?.setGone(R.id.tv_shop_cancle, false)
                helper?.setGone(R.id.tv_shop_change_price, false)
                helper?.setGone(R.id.tv_shop_shipments, true)
                helper?.setGone(R.id.tv_shop_wuliu, false)
                helper?.setGone(R.id.tv_shop_delete, false)
                helper?.setGone(R.id.tv_shop_discuss, false)
            } else if (TextUtils.equals(item?.order_status, "30")) {
                helper?.setGone(R.id.tv_shop_cancle, false)
                helper?.setGone(R.id.tv_shop_change_price, false)
                helper?.setGone(R.id.tv_shop_shipments, false)
                helper?.setGone(R.id.tv_shop_wuliu, true)
                helper?.setGone(R.id.tv_shop_delete, false)
                helper?.setGone(R.id.tv_shop_discuss, false)
            } else if (TextUtils.equals(item?.order_status, "40")) {
                helper?.setGone(R.id.tv_shop_cancle, false)
                helper?.setGone(R.id.tv_shop_change_price, false)
                helper?.setGone(R.id.tv_shop_shipments, false)
                helper?.setGone(R.id.tv_shop_wuliu, true)
                helper?.setGone(R.id.tv_shop_delete, true)
                helper?.setGone(R.id.tv_shop_discuss, true)
            } else if (TextUtils.equals(item?.order_status, "100")) {
                helper?.setGone(R.id.tv_shop_cancle, false)
                helper?.setGone(R.id.tv_shop_change_price, false)
                helper?.setGone(R.id.tv_shop_shipments, false)
                helper?.setGone(R.id.tv_shop_wuliu, true)
                helper?.setGone(R.id.tv_shop_delete, true)
                helper?.setGone(R.id.tv_shop_discuss, true)
            } else {
                helper?.setGone(R.id.tv_shop_cancle, false)
                helper?.setGone(R.id.tv_shop_change_price, false)
                helper?.setGone(R.id.tv_shop_shipments, false)
                helper?.setGone(R.id.tv_shop_wuliu, false)
                helper?.setGone(R.id.tv_shop_delete, false)
                helper?.setGone(R.id.tv_shop_discuss, false)
            }
            // Registering these ids sends taps to the child-click listener set in initView,
            // together with the row position.
            helper?.addOnClickListener(R.id.tv_shop_cancle)
            helper?.addOnClickListener(R.id.tv_shop_change_price)
            helper?.addOnClickListener(R.id.tv_shop_shipments)
            helper?.addOnClickListener(R.id.tv_shop_wuliu)
            helper?.addOnClickListener(R.id.tv_shop_delete)
            helper?.addOnClickListener(R.id.tv_shop_discuss)
            // clicks on the goods list are forwarded as a click on this order row
            val orderAdapter = this
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View?,
                    position: Int
                ) {
                    // Forwards the tap as a tap on the outer row at its layout position. This
                    // relies on the outer listener that initView sets.
                    orderAdapter.onItemClickListener.onItemClick(orderAdapter, view,helper?.layoutPosition!!)

                }

            })

        }

    }
    /**
     * Lists one order's goods. goods_img_url is asserted non-null, so a goods item without an
     * image URL throws.
     */
    class OrderitemAdapter : BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_info,ArrayList<OrderItem>()){
        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setCenterCropUrl(item?.goods_img_url!!)
            helper?.setText(R.id.tv_goods_name,item?.goods_name)
            // For example, sell_price "25.00" and goods_number 2 show ¥25.00 and ×2.
            helper?.setText(R.id.tv_price,"¥"+item?.sell_price)
            helper?.setText(R.id.tv_num,"×"+item?.goods_number)
            helper?.setTextColor(R.id.tv_price, Color.parseColor("#333333"))

        }

    }
    override fun onMyOrderData(isRefresh: Boolean, data: MyOrderData) {
        // Load-more stays on while cpage differs from total_page. For example, 2 of 3 keeps it on,
        // and 3 of 3 turns it off.
        smartRefreshLayout.setEnableLoadmore(data.page.cpage != data.page.total_page)

        if (isRefresh) {
            // The empty placeholder changes only on refresh. Load-more replies leave it as it is.
            if (data.list.isEmpty()) {
                tv_no_data.visibility = View.VISIBLE
            } else {
                (tv_no_data as View).visibility = View.GONE
            }
            // Keeps the counter in step, so the next load-more asks for page 2.
            mCurPage = 1
            smartRefreshLayout.finishRefresh()
            mMyOrderAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            // Load-more appends rows, while refresh replaces them with setNewData.
            mMyOrderAdapter.addData(data.list)
        }
    }

    /**
     * Success and failure are handled alike. Each registered ShopOrderFragment, this one included,
     * receives the event and refreshes.
     */
    override fun onOrderOperation(status: Boolean, msg: String) {
        EventBus.getDefault().post(ShopOrderEvent(mOpOrderStatus))
    }


}
