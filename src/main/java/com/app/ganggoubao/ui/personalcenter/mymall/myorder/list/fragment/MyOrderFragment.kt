/*
 * Shows a paged list of the user's orders, filtered by an order type passed in the fragment
 * arguments, and lets the user act on each order. Pull-to-refresh and load-more ask
 * MyOrderPresenter for a page. The presenter answers through onMyOrderData, which either replaces
 * or appends adapter rows and turns load-more on or off. Each row shows the order totals, a nested
 * list of goods and a set of action buttons chosen by order_status. Taps open other screens or,
 * after a confirm dialog, send an order operation. A successful operation posts MyOrderEvent,
 * which each registered instance answers with an automatic refresh.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import android.os.Bundle
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.model.MyOrderEvent
import com.app.ganggoubao.module.apibean.MyOrderData
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.ui.mall.pay.startGoodsPayActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail.startMyOrderDetailActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.startOrderDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list.startOrderListDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.express.startOrderExpressActivity
import com.app.ganggoubao.utils.setCenterCropUrl
import com.app.ganggoubao.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key that myOrderFragmentInstance writes and onViewCreated reads back.
 */
const val ORDER_TYPE = "order_type"

/**
 * Use this factory instead of the bare constructor. onViewCreated reads ORDER_TYPE from arguments,
 * and arguments are kept when the platform recreates the fragment, so the type survives
 * recreation.
 */
fun myOrderFragmentInstance(type: String): MyOrderFragment {
    val mFragment = MyOrderFragment()
    val mBundle = Bundle()
    mBundle.putString(ORDER_TYPE, type)
    mFragment.arguments = mBundle
    return mFragment
}

class MyOrderFragment(): MVPBaseFragment<MyOrderContract.View, MyOrderPresenter>(),MyOrderContract.View{
    /**
     * The layout must contain recyclerview, smartRefreshLayout and tv_no_data, because all three
     * are looked up by id at runtime.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_order_my

    /**
     * Page most recently requested. It is reset to 1 on refresh and raised before each load-more
     * request.
     */
    var mCurPage: Int = 1
    /**
     * Sent as order_status to myOrders. It is set in onViewCreated before initView starts the
     * first refresh.
     */
    var mOderType = ""

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initView, because the refresh listener that initView installs sends
        // mOderType with every request.
        mOderType = arguments.getString(ORDER_TYPE)
        initView()
        // Registered after initView so an incoming event always finds the refresh layout in place;
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread because it touches views. Any MyOrderEvent, including one this
     * fragment posted itself, reloads page 1 through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: MyOrderEvent){
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }


    /**
     * Outer list adapter with one row per OrderInfo. It is built when the fragment is constructed,
     * and its click listeners are attached later in initView.
     */
    private val mMyOrderAdapter: BaseQuickAdapter<OrderInfo, BaseViewHolder> =
        object : BaseQuickAdapter<OrderInfo, BaseViewHolder>(
            R.layout.item_order_my,
            mutableListOf()
        ) {
            override fun convert(helper: BaseViewHolder?, item: OrderInfo?) {
                helper?.setText(R.id.tv_time, item?.create_time)
                helper?.setText(R.id.tv_order_status, item?.order_status_name)
                // For example, an order with 2 goods, total_price "99.00" and freight_price
                // "10.00" shows 共2件商品 总计：￥99.00（含运费：￥10.00）, with the total in red.
                helper?.setText(
                    R.id.tv_price_info,
                    Html.fromHtml(
                        "共${item?.list?.size}件商品 总计：<font color='#FF0000'>￥${item?.total_price}</font>（含运费：￥${item?.freight_price}）"
                    )
                )

                // Each row holds its own nested RecyclerView. The layout manager and adapter are
                // replaced on every bind, so a recycled row never shows the previous order's
                // goods.
                val recyclerView=helper?.getView<RecyclerView>(R.id.recyclerview)
                recyclerView?.layoutManager = LinearLayoutManager(mContext)
                // Turned off so the inner list does not take scroll gestures from the outer list.
                recyclerView?.isNestedScrollingEnabled = false

                val orderitemAdapter=OrderitemAdapter()
                recyclerView?.adapter=orderitemAdapter


                // When list is null, the fresh adapter stays empty and the row shows no goods.
                if (item?.list!=null) orderitemAdapter.setNewData(item?.list)

        //订单状态 10:待支付；20:待发货；30:待收货；40:待评价；0：已取消；100：已完成
                if (TextUtils.equals(item?.order_status,"10")){
                    //待支付
                    helper?.setGone(R.id.ll_myorder_op,true)
                    // This branch and each branch below set all eight action buttons explicitly.
                    // Status "10" shows only cancel and payment.
                    helper?.setGone(R.id.tv_cancle,true)
                    helper?.setGone(R.id.tv_payment,true)
                    helper?.setGone(R.id.tv_wuliu,false)
                    helper?.setGone(R.id.tv_confirm,false)
                    helper?.setGone(R.id.tv_appeal,false)
                    helper?.setGone(R.id.tv_discuss,false)
                    helper?.setGone(R.id.tv_delete,false)
                    helper?.setGone(R.id.tv_look_discuss,false)

                }else if (TextUtils.equals(item?.order_status,"20")){
                    //待发货
                    helper?.setGone(R.id.ll_myorder_op,true)
                    helper?.setGone(R.id.tv_cancle,false)
                    helper?.setGone(R.id.tv_payment,false)
                    // Status "20" leaves only the appeal button.
                    helper?.setGone(R.id.tv_appeal,true)
                    helper?.setGone(R.id.tv_wuliu,false)
                    helper?.setGone(R.id.tv_confirm,false)
                    helper?.setGone(R.id.tv_discuss,false)
                    helper?.setGone(R.id.tv_delete,false)
                    helper?.setGone(R.id.tv_look_discuss,false)
                }else if (TextUtils.equals(item?.order_status,"30")){
                    //待收货
                    helper?.setGone(R.id.ll_myorder_op,true)
                    helper?.setGone(R.id.tv_cancle,false)
                    helper?.setGone(R.id.tv_payment,false)
                    helper?.setGone(R.id.tv_wuliu,true)
                    helper?.setGone(R.id.tv_appeal,true)
                    // Status "30" shows logistics, appeal and confirm receipt.
                    helper?.setGone(R.id.tv_confirm,true)
                    helper?.setGone(R.id.tv_discuss,false)
                    helper?.setGone(R.id.tv_delete,false)
                    helper?.setGone(R.id.tv_look_discuss,false)
                }else if (TextUtils.equals(item?.order_status,"40")){
                    //待评价
                    helper?.setGone(R.id.ll_myorder_op,true)
                    helper?.setGone(R.id.tv_cancle,false)
                    helper?.setGone(R.id.tv_payment,false)
                    helper?.setGone(R.id.tv_wuliu,true)
                    helper?.setGone(R.id.tv_confirm,false)
                    helper?.setGone(R.id.tv_appeal,false)
                    // Status "40" shows logistics and discuss.
                    helper?.setGone(R.id.tv_discuss,true)
                    helper?.setGone(R.id.tv_delete,false)
                    helper?.setGone(R.id.tv_look_discuss,false)
                }else if (TextUtils.equals(item?.order_status,"0")){
                    //已关闭
                    helper?.setGone(R.id.ll_myorder_op,true)
                    helper?.setGone(R.id.tv_cancle,false)
                    helper?.setGone(R.id.tv_payment,false)
                    helper?.setGone(R.id.tv_wuliu,false)
                    helper?.setGone(R.id.tv_confirm,false)
                    helper?.setGone(R.id.tv_appeal,false)
                    helper?.setGone(R.id.tv_discuss,false)
                    // Status "0" shows only delete.
                    helper?.setGone(R.id.tv_delete,true)
                    helper?.setGone(R.id.tv_look_discuss,false)

                }else if (TextUtils.equals(item?.order_status,"100")){
                    //已完成
                    helper?.setGone(R.id.ll_myorder_op,true)
                    helper?.setGone(R.id.tv_cancle,false)
                    helper?.setGone(R.id.tv_payment,false)
                    helper?.setGone(R.id.tv_wuliu,true)
                    helper?.setGone(R.id.tv_confirm,false)
                    helper?.setGone(R.id.tv_appeal,false)
                    helper?.setGone(R.id.tv_discuss,false)
                    helper?.setGone(R.id.tv_delete,true)
                    // Status "100" shows logistics, delete and view-discussion.
                    helper?.setGone(R.id.tv_look_discuss,true)

                }


                // Registering these ids sends taps to the child-click listener set in initView,
                // together with the row position. Buttons set to gone cannot be tapped.
                helper?.addOnClickListener(R.id.tv_cancle)
                helper?.addOnClickListener(R.id.tv_payment)
                helper?.addOnClickListener(R.id.tv_wuliu)
                helper?.addOnClickListener(R.id.tv_confirm)
                helper?.addOnClickListener(R.id.tv_discuss)
                helper?.addOnClickListener(R.id.tv_delete)
                helper?.addOnClickListener(R.id.tv_look_discuss)
                helper?.addOnClickListener(R.id.tv_appeal)

                // A tap on a goods row behaves like a tap on the whole order
                orderitemAdapter.setOnItemClickListener { adapter, view, position ->
                    onItemClickListener.onItemClick(
                        this,
                        view,
                        helper!!.layoutPosition
                    )
                }


            }
        }

    /**
     * Needs the fragment's view, so it runs from onViewCreated. Both refresh listeners are
     * installed before autoRefresh, so the first automatic refresh already reaches the presenter.
     */
    fun initView(){
        val recyclerview=view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager=LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = mMyOrderAdapter

        val smartRefreshLayout=view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets the counter so the presenter's page == 1 check treats the reply as a
                // refresh.
                mCurPage = 1
                mPresenter?.myOrders(mCurPage,mOderType)
            }

        })
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request is sent. For example, after pages 1 and
                // 2 are loaded, this call asks for page 3.
                mCurPage += 1
                mPresenter?.myOrders(mCurPage,mOderType)
            }

        })
        // Starts the first load by running the refresh listener above.
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

        // Tapping a row, or tapping a goods line forwarded from the nested adapter, opens the
        // detail screen with the order's id and status.
        mMyOrderAdapter.setOnItemClickListener{ adapter, view, position ->
            val item = adapter.getItem(position) as OrderInfo
            startMyOrderDetailActivity(activity, item.order_id,item.order_status)
        }
        // The order is taken from the tapped row's position, and view.id selects the action.
        mMyOrderAdapter.setOnItemChildClickListener{ adapter, view, position ->
            val order=adapter.getItem(position) as OrderInfo
            when(view.id){
                // The positive button sends act "cancel". The negative button has no listener, so
                // it only dismisses the dialog.
                R.id.tv_cancle->{
                    val alert: AlertDialog.Builder = AlertDialog.Builder(context)
                    alert.setTitle("提示")
                    alert.setMessage("您确定要取消该订单吗？")
                    alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                         EventBus.getDefault().post(MyOrderEvent())
                            mPresenter?.orderOperation(order.order_id, "cancel")
                        }
                    })
                    alert.setNegativeButton("取消",null)
                    alert.create().show()
                }
                // Only the order id is passed to the payment screen.
                R.id.tv_payment->{
                    startGoodsPayActivity(activity, order.order_id)
                }
                R.id.tv_wuliu->{
                    startOrderExpressActivity(context, order.order_id)
                }
                // After confirmation, sends act "receipt".
                R.id.tv_confirm->{
                    val alert: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
                    alert.setTitle("提示")
                    alert.setMessage("商品已收货，确定完成订单交易？")
                    alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            mPresenter?.orderOperation(order.order_id, "receipt")
                        }
                    })
                    alert.setNegativeButton("取消",null)
                    alert.create().show()
                }
                R.id.tv_discuss->{
                    startOrderDiscussActivity(activity, order)
                }
                // After confirmation, sends act "delete".
                R.id.tv_delete->{
                    val alert: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
                    alert.setTitle("提示")
                    alert.setMessage("您确定要删除该订单吗？")
                    alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            mPresenter?.orderOperation(order.order_id, "delete")
                        }
                    })
                    alert.setNegativeButton("取消",null)
                    alert.create().show()
                }
                R.id.tv_look_discuss->{
                    startOrderListDiscussActivity(context, order.order_id)
                }

                // After confirmation, sends act "stop".
                R.id.tv_appeal->{
                    val alert: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
                    alert.setTitle("提示")
                    alert.setMessage("您确定要申诉该订单吗？")
                    alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            mPresenter?.orderOperation(order.order_id, "stop")
                        }
                    })
                    alert.setNegativeButton("取消",null)
                    alert.create().show()
                }

            }
        }

    }


    /**
     * On success, posts MyOrderEvent so every registered MyOrderFragment, this one included,
     * refreshes. On failure, shows the server message and no refresh follows.
     */
    override fun onOrderOperation(status: Boolean, msg: String) {
        if (status){
            EventBus.getDefault().post(MyOrderEvent())
            ToastUtils.showToast("操作成功")
        }else{
            ToastUtils.showToast(msg)
        }
    }


    override fun onMyOrderData(isRefresh: Boolean, data: MyOrderData) {
        // Load-more stays on while the current page differs from the total. For example, cpage 2
        // of total_page 3 keeps it on, and cpage 3 of 3 turns it off.
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(data.page.cpage !=data.page.total_page)

        if (isRefresh){
            // The empty placeholder is decided only on refresh. Load-more replies never change it.
            if (data.list?.isEmpty()!!) view.findViewById<TextView>(R.id.tv_no_data).visibility=View.VISIBLE else view.findViewById<TextView>(R.id.tv_no_data).visibility=View.GONE
            // Keeps the counter in step, so the next load-more asks for page 2.
            mCurPage = 1
            view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            // A refresh replaces all rows, while the load-more branch below appends with addData.
            mMyOrderAdapter.setNewData(data.list)

        }else{
            view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mMyOrderAdapter.addData(data.list)

        }
    }


    /**
     * Nested adapter that lists one order's goods with item_order_info. Each outer row bind
     * creates a new instance.
     */
    class OrderitemAdapter() : BaseQuickAdapter<OrderItem, BaseViewHolder>(
        R.layout.item_order_info,
        mutableListOf()
    ) {
        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
            // goods_img_url is asserted non-null, so a goods item without an image URL throws
            // here.
            helper?.getView<ImageView>(R.id.iv_icon)?.setCenterCropUrl(item?.goods_img_url!!)
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            // For example, sell_price "25.00" and goods_number 2 show ¥25.00 and ×2.
            helper?.setText(R.id.tv_price, "¥${item?.sell_price}")
            helper?.setText(R.id.tv_num, "×${item?.goods_number}")
            // The price color is set on every bind, so recycled rows always show the same color.
            helper?.setTextColor(R.id.tv_price,Color.parseColor("#333333"))


        }

    }



}
