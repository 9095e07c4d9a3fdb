/*
 * Shows the details of one buyer order and lets the buyer act on it. startMyOrderDetailActivity
 * puts the order id and status into the intent; initView reads them and attaches the outer
 * adapter. initData then asks MyOrderDetailPresenter for the order and registers the button
 * handler. The presenter answers through onOrderDetail, which puts the single OrderInfo into the
 * outer adapter. Its convert fills the texts, builds a nested list of goods and shows the buttons
 * allowed for the order_status. Confirmed actions go to the presenter's orderOperation, and
 * onOrderOperation closes the screen on success or shows the server message otherwise.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import android.content.Context
import android.content.Intent
import android.annotation.SuppressLint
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
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.ui.mall.pay.startGoodsPayActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.startOrderDiscussActivity
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

/**
 * Intent extra keys shared by the starter function below and initView; both sides must use the
 * same constants.
 */
const val ORDER_ID = "order_id"
const val ORDER_STATUS = "order_status"

/**
 * Stores the id and status under the keys above, the only place initView looks for them, and
 * starts the screen from the given context.
 */
fun startMyOrderDetailActivity(context: Context, order_id: String, order_status: String){
    val intent = Intent(context, MyOrderDetailActivity::class.java)
    intent.putExtra(ORDER_ID, order_id)
    intent.putExtra(ORDER_STATUS, order_status)
    context.startActivity(intent)
}

class MyOrderDetailActivity : MVPBaseActivity<MyOrderDetailContract.View, MyOrderDetailPresenter>(),
    MyOrderDetailContract.View{

    /**
     * Set from the intent in initView and sent to the presenter in initData, so initView has to
     * run first.
     */
    var mOrderId = ""
    var mOrderStatus = ""

    /**
     * Outer adapter. onOrderDetail always gives it a one-element list, so it renders a single card
     * for the whole order. It is created with the activity, before initView attaches it.
     */
    private val mOrderAdapter =
        object : BaseQuickAdapter<OrderInfo, BaseViewHolder>(
            R.layout.item_order_detail,
            ArrayList()
        ) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: OrderInfo?) {
                // String concatenation turns a null item or field into the text null, so a missing
                // value appears as null after its label rather than as an empty field.
                helper?.setText(R.id.tv_name, "收货人：" + item?.name)
                helper?.setText(R.id.tv_phone, "联系方式：" + item?.phone)
                helper?.setText(
                    R.id.tv_address,
                    "收货地址：" + item?.province + item?.city + item?.district + item?.address
                )
                helper?.setText(R.id.tv_order_status, item?.order_status_name)
                helper?.setText(R.id.tv_order_no, "订单编号：" + item?.order_no)
                helper?.setText(R.id.tv_create_time, "创建时间：" + item?.create_time)
                helper?.setText(R.id.tv_pay_time, "付款时间：" + item?.pay_time)
                helper?.setText(R.id.tv_remark, "买家留言：" + item?.remark)
                helper?.setText(R.id.tv_wuliu_name, "物流公司：" + item?.express_name)
                helper?.setText(R.id.tv_wuliu_no, "物流单号：" + item?.express_no)

                helper?.setText(R.id.tv_remark, "买家留言：" + item?.remark)

                // fromHtml renders the font tag, so the yen sign and the total appear in red. For
                // example, 3 goods, total 120.00 and freight 10 give 共3件商品 总计：￥120.00（含运费：￥10）
                // with ￥120.00 in red. A null list shows null as the count.
                helper?.setText(
                    R.id.tv_price_info,
                    Html.fromHtml(
                        "共" + item?.list?.size + "件商品 总计：<font color='#FF0000'>￥" + item?.total_price + "</font>（含运费：￥" + item?.freight_price + "）"
                    )
                )

                // Each bind builds a fresh LinearLayoutManager and OrderitemAdapter for the goods
                // list inside the card. Nested scrolling is off, so the inner list moves with the
                // outer one instead of scrolling on its own.
                val recyclerView: RecyclerView? = helper?.getView<RecyclerView>(R.id.recyclerview)
                recyclerView?.layoutManager = LinearLayoutManager(mContext)
                recyclerView?.isNestedScrollingEnabled = false
                val mOrderAdapter =
                    OrderitemAdapter()
                recyclerView?.adapter = mOrderAdapter

                // With a null list, the fresh inner adapter keeps its empty ArrayList, so no goods
                // rows appear.
                if (item?.list != null) {
                    mOrderAdapter.setNewData(item.list)
                }

                /**
                 * 待付款：tv_payment  + tv_cancle，不显示付款时间、物流名称和单号
                 * 待发货：不显示操作按钮，显示付款时间
                 * 待收货：tv_wuliu    + tv_confirm  +显示物流名称和单号  + 付款时间
                 * 待评价：tv_wuliu    + tv_discuss  +显示物流名称和单号  + 付款时间
                 * 已关闭：tv_delete                 +显示物流名称和单号  + 付款时间
                 * 已完成：tv_wuliu    + tv_delete   + tv_look_discuss  +显示物流名称和单号  + 付款时间
                 */
                if (TextUtils.equals(item?.order_status, "10")) {//待付款
                    // setGone(id, true) makes a view visible and setGone(id, false) sets it to
                    // GONE, so each branch sets every view it needs explicitly.
                    helper?.setGone(R.id.tv_pay_time, false)
                    helper?.setGone(R.id.tv_wuliu_name, false)
                    helper?.setGone(R.id.tv_wuliu_no, false)

                    helper?.setGone(R.id.ll_myorder_op, true)
                    helper?.setGone(R.id.tv_cancle, true)
                    helper?.setGone(R.id.tv_payment, true)

                    helper?.setGone(R.id.tv_wuliu, false)
                    helper?.setGone(R.id.tv_confirm, false)
                    helper?.setGone(R.id.tv_discuss, false)
                    helper?.setGone(R.id.tv_delete, false)
                    helper?.setGone(R.id.tv_look_discuss, false)
                } else if (TextUtils.equals(item?.order_status, "20")) {//待发货
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, false)
                    helper?.setGone(R.id.tv_wuliu_no, false)

                    // Hiding the ll_myorder_op row hides every button inside it, so this branch
                    // leaves the individual buttons untouched.
                    helper?.setGone(R.id.ll_myorder_op, false)

                } else if (TextUtils.equals(item?.order_status, "30")) {//待收货
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)

                    helper?.setGone(R.id.ll_myorder_op, true)
                    helper?.setGone(R.id.tv_cancle, false)
                    helper?.setGone(R.id.tv_payment, false)

                    helper?.setGone(R.id.tv_wuliu, true)
                    helper?.setGone(R.id.tv_confirm, true)
                    helper?.setGone(R.id.tv_discuss, false)
                    helper?.setGone(R.id.tv_delete, false)
                    helper?.setGone(R.id.tv_look_discuss, false)
                } else if (TextUtils.equals(item?.order_status, "40")) {//待评价
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)

                    helper?.setGone(R.id.ll_myorder_op, true)
                    helper?.setGone(R.id.tv_cancle, false)
                    helper?.setGone(R.id.tv_payment, false)

                    helper?.setGone(R.id.tv_wuliu, true)
                    helper?.setGone(R.id.tv_confirm, false)
                    helper?.setGone(R.id.tv_discuss, true)
                    helper?.setGone(R.id.tv_delete, false)
                    helper?.setGone(R.id.tv_look_discuss, false)
                } else if (TextUtils.equals(item?.order_status, "0")) {//关闭
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)

                    helper?.setGone(R.id.ll_myorder_op, true)
                    helper?.setGone(R.id.tv_cancle, false)
                    helper?.setGone(R.id.tv_payment, false)

                    helper?.setGone(R.id.tv_wuliu, false)
                    helper?.setGone(R.id.tv_confirm, false)
                    helper?.setGone(R.id.tv_discuss, false)
                    helper?.setGone(R.id.tv_delete, true)
                    helper?.setGone(R.id.tv_look_discuss, false)

                } else if (TextUtils.equals(item?.order_status, "100")) {//已完成
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)

                    helper?.setGone(R.id.ll_myorder_op, true)
                    helper?.setGone(R.id.tv_cancle, false)
                    helper?.setGone(R.id.tv_payment, false)

                    helper?.setGone(R.id.tv_wuliu, true)
                    helper?.setGone(R.id.tv_confirm, false)
                    helper?.setGone(R.id.tv_discuss, false)
                    helper?.setGone(R.id.tv_delete, true)
                    helper?.setGone(R.id.tv_look_discuss, true)
                }

                // An order_status outside 10, 20, 30, 40, 0 and 100 matches no branch, so
                // visibility stays as the layout or an earlier bind left it. The registrations
                // below route taps on these buttons to the listener set in initData.
                helper?.addOnClickListener(R.id.tv_cancle)
                helper?.addOnClickListener(R.id.tv_payment)
                helper?.addOnClickListener(R.id.tv_wuliu)
                helper?.addOnClickListener(R.id.tv_confirm)
                helper?.addOnClickListener(R.id.tv_discuss)
                helper?.addOnClickListener(R.id.tv_delete)


            }

        }

    /**
     * Must run before initData, because mOrderId is filled here from the intent.
     */
    override fun initView() {
        val toolBarTitle: TextView = findViewById(R.id.toolbar_title)
        toolBarTitle.text = "订单详情"

        mOrderId = intent.getStringExtra(ORDER_ID)
        mOrderStatus = intent.getStringExtra(ORDER_STATUS)
        val mRecyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        mRecyclerview.layoutManager = LinearLayoutManager(this)
        mRecyclerview.adapter = mOrderAdapter
    }

    override fun initData() {
        // The request is asynchronous and its result is delivered on the main thread after this
        // method returns, so the listener below is in place before any card is shown.
        mPresenter?.paymentOrderInfo(mOrderId)

        mOrderAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The adapter only ever holds OrderInfo, and with one card the position is 0; data
                // is captured by the dialog callbacks below.
                var data: OrderInfo = adapter.getItem(position) as OrderInfo
                when (view.id) {
                    // Cancel and delete ask for confirmation first. Only the positive button calls
                    // the presenter, here with act set to cancel.
                    R.id.tv_cancle -> {
                        val builder = AlertDialog.Builder(this@MyOrderDetailActivity)
                        builder.setTitle("提示")
                        builder.setMessage("您确定要取消该订单吗？")
                        builder.setPositiveButton("确定", object: DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                mPresenter?.orderOperation(data.order_id,"cancel")

                            }
                        })
                        // A null listener simply dismisses the dialog, so choosing 取消 sends
                        // nothing.
                        builder.setNegativeButton("取消", null)
                        builder.create().show()
                    }
                    // Payment opens the pay screen at once, without a dialog, passing only the
                    // order id.
                    R.id.tv_payment -> {
                        startGoodsPayActivity(this@MyOrderDetailActivity,data.order_id)

                    }
                    R.id.tv_wuliu -> {

                    }
                    // Confirming receipt sends act receipt; on success, onOrderOperation closes
                    // this screen.
                    R.id.tv_confirm -> {
                        val builder = AlertDialog.Builder(this@MyOrderDetailActivity)
                        builder.setTitle("提示")
                        builder.setMessage("确定该订单已收货吗？")
                        builder.setPositiveButton("确定", object: DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                mPresenter?.orderOperation(data.order_id,"receipt")

                            }
                        })
                        builder.setNegativeButton("取消", null)
                        builder.create().show()


                    }
                    R.id.tv_discuss -> {
                        // Unlike the other buttons, reviewing passes the whole OrderInfo to the
                        // next screen.
                        startOrderDiscussActivity(this@MyOrderDetailActivity,data)
                    }
                    R.id.tv_delete -> {
                        val builder = AlertDialog.Builder(this@MyOrderDetailActivity)
                        builder.setTitle("提示")
                        builder.setMessage("您确定要删除该订单吗？")
                        builder.setPositiveButton("确定", object: DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // Sends act delete after the same confirmation pattern as cancel.
                                mPresenter?.orderOperation(data.order_id,"delete")

                            }
                        })
                        builder.setNegativeButton("取消", null)
                        builder.create().show()

                    }
                }


            }

        })



    }

    /**
     * The presenter calls this only with a non-null order. setNewData replaces whatever the
     * adapter held with this one-element list, so repeated calls never stack cards.
     */
    override fun onOrderDetail(data: OrderInfo) {
        val dataList = ArrayList<OrderInfo>()
        dataList.add(data)
        mOrderAdapter.setNewData(dataList)
    }

    /**
     * On success, the screen closes after a fixed toast instead of reloading the order. On
     * failure, the msg from the server response is shown and the user stays here.
     */
    override fun onOrderOperation(status:Boolean,msg:String) {
        if(status) {
            ToastUtils.showToast("操作成功")
            finish()
        }else{
            ToastUtils.showToast(msg)
        }
    }

    /**
     * ShopOrderDetailActivity inflates this same layout, and both screens rely on it holding
     * toolbar_title and recyclerview.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Inner adapter for the goods rows of one card. As a nested class without inner, it holds no
     * reference to the activity.
     */
    class OrderitemAdapter : BaseQuickAdapter<OrderItem, BaseViewHolder>(
        R.layout.item_order_info,
        ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {

            // setUrl is given goods_img_url as it is, which may be null.
            helper?.getView<ImageView>(R.id.iv_icon)?.let {
                it.setUrl(item?.goods_img_url)
            }

            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            // For sell_price 9.9 and goods_number 2, the row shows ¥9.9 and ×2; the price colour
            // is then forced to #333333 on every bind.
            helper?.setText(R.id.tv_price, "¥" + item?.sell_price)
            helper?.setText(R.id.tv_num, "×" + item?.goods_number)

            helper?.setTextColor(R.id.tv_price, Color.parseColor("#333333"))


        }

    }
}
