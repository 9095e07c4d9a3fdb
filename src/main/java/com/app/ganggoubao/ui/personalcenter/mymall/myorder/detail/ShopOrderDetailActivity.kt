/*
 * Shows one shop-side order and lets the seller act on it. startShopOrderDetailActivity stores the
 * id and status; initView reads them, attaches the outer adapter and registers the button handler.
 * initData then asks ShopOrderDetailPresenter for the order. onOrderDetail puts the single
 * OrderInfo into mOrderAdapter, whose convert fills the texts, a nested goods list and the seller
 * buttons allowed for the order_status. Cancel and delete are confirmed in a dialog and sent
 * through orderOperation, while price change, shipping, logistics and review open other screens.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import android.content.Context
import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.startOrderDiscussActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.express.startOrderExpressActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change.startOrderChangePriceActivity
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments.startOrderShipmentsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_order_detail.*

const val SHOP_ORDER_ID = "shop_order_id"
/**
 * Extra keys for this screen, distinct from the buyer screen's keys; the starter writes them and
 * initView reads them.
 */
const val SHOP_ORDER_STATUS = "shop_order_status"

fun startShopOrderDetailActivity(context: Context, order_id: String, order_status: String){
    val intent = Intent(context, ShopOrderDetailActivity::class.java)
    intent.putExtra(SHOP_ORDER_ID, order_id)
    intent.putExtra(SHOP_ORDER_STATUS, order_status)
    context.startActivity(intent)
}

class ShopOrderDetailActivity : MVPBaseActivity<ShopOrderDetailContract.View, ShopOrderDetailPresenter>(), ShopOrderDetailContract.View {

    /**
     * Filled from the intent in initView. initData sends mOrderId to the presenter, so initView
     * has to run first.
     */
    var mOrderId: String = ""
    var mOrderStatus: String = ""

    override fun initView() {
        // toolbar_title and recyclerview are Kotlin synthetic views from activity_order_detail,
        // the same layout getLayoutRes returns. They resolve only once that layout is the content
        // view.
        toolbar_title.text = "订单详情"
        mOrderId = intent.getStringExtra(SHOP_ORDER_ID)
        mOrderStatus = intent.getStringExtra(SHOP_ORDER_STATUS)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mOrderAdapter
        // The listener is registered here, before any data arrives. Taps only arrive for views
        // registered with addOnClickListener in convert.
        mOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            val order: OrderInfo = adapter.getItem(position) as OrderInfo
            when (view.id) {
                // Cancel and delete need a confirming tap; only the dialog's positive button calls
                // the presenter.
                R.id.tv_shop_cancle -> {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@ShopOrderDetailActivity)
                    builder.setTitle("提示")
                    builder.setMessage("您确定要取消该订单吗？")
                    builder.setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                        mPresenter?.orderOperation(order.order_id, "cancel")

                    })
                    builder.setNegativeButton("取消", null)
                    builder.create().show()
                }
                R.id.tv_shop_discuss -> {
                    startOrderDiscussActivity(this@ShopOrderDetailActivity, order)
                }
                R.id.tv_shop_delete -> {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@ShopOrderDetailActivity)
                    builder.setTitle("提示")
                    builder.setMessage("您确定要删除该订单吗？")
                    builder.setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                        mPresenter?.orderOperation(order.order_id, "delete")

                    })
                    builder.setNegativeButton("取消", null)
                    builder.create().show()
                }

                // Passes the id together with goods_price and freight_price; this is the only
                // action here that sends price fields.
                R.id.tv_shop_change_price -> {
                    startOrderChangePriceActivity(this@ShopOrderDetailActivity, order.order_id, order.goods_price, order.freight_price)
                }

                // Shipping and logistics open their own screens with just the order id.
                R.id.tv_shop_shipments -> {
                    startOrderShipmentsActivity(this@ShopOrderDetailActivity, order.order_id)
                }
                R.id.tv_shop_wuliu -> {
                    startOrderExpressActivity(this@ShopOrderDetailActivity, order.order_id)
                }
            }
        }
    }

    /**
     * Only the detail request happens here; click handling was already set up in initView.
     */
    override fun initData() {
        mPresenter?.shopOrderDetail(mOrderId)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Initialised when the activity is constructed, even though it appears below initView, so it
     * exists when initView attaches it. It uses the seller card layout item_order_shop_detail.
     */
    private val mOrderAdapter = object : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_shop_detail, arrayListOf()) {
            override fun convert(helper: BaseViewHolder?, item: OrderInfo?) {
                // Through string templates, a null item or field prints as null after each label.
                helper?.setText(R.id.tv_name, "收货人：${item?.name}")
                helper?.setText(R.id.tv_phone, "联系方式：${item?.phone}")
                helper?.setText(R.id.tv_address, "收货地址：${item?.province}${item?.city}${item?.district}${item?.address}")
                helper?.setText(R.id.tv_order_status, item?.order_status_name)
                helper?.setText(R.id.tv_order_no, "订单编号：${item?.order_no}")
                helper?.setText(R.id.tv_create_time, "创建时间：${item?.create_time}")
                helper?.setText(R.id.tv_pay_time, "付款时间：${item?.pay_time}")
                helper?.setText(R.id.tv_remark, "买家留言：${item?.remark}")
                helper?.setText(R.id.tv_wuliu_name, "物流公司：${item?.express_name}")
                helper?.setText(R.id.tv_wuliu_no, "物流单号：${item?.express_no}")
                helper?.setText(R.id.tv_remark, "买家留言：${item?.remark}")
                // Same price line as the buyer screen: the yen sign and total_price are red via
                // fromHtml. For example, 2 goods, total 58 and freight 0 read 共2件商品
                // 总计：￥58（含运费：￥0）.
                helper?.setText(R.id.tv_price_info, Html.fromHtml("共${item?.list?.size}件商品 总计：<font color='#FF0000'>￥${item?.total_price}</font>（含运费：￥${item?.freight_price}）"))

                //商品列表
                val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerview)
                // Each bind gives the nested goods list a fresh layout manager and
                // OrderitemAdapter, with nested scrolling off so it scrolls as part of the outer
                // list. A null list leaves it empty.
                recyclerView?.layoutManager = LinearLayoutManager(mContext)
                recyclerView?.isNestedScrollingEnabled = false
                val orderItemAdapter = OrderitemAdapter()
                recyclerView?.adapter = orderItemAdapter
                if (item?.list != null) {
                    orderItemAdapter.setNewData(item.list)
                }

                // setGone(id, true) shows a view and false sets it to GONE. Each branch sets all
                // six seller buttons, so no button state carries over between these statuses.
                // Status 10 allows only cancel and price change; 20 shows the pay time and allows
                // only shipping.
                if (TextUtils.equals(item?.order_status, "10")) {
                    helper?.setGone(R.id.tv_pay_time, false)
                    helper?.setGone(R.id.tv_wuliu_name, false)
                    helper?.setGone(R.id.tv_wuliu_no, false)
                    helper?.setGone(R.id.tv_shop_cancle, true)
                    helper?.setGone(R.id.tv_shop_change_price, true)
                    helper?.setGone(R.id.tv_shop_shipments, false)
                    helper?.setGone(R.id.tv_shop_wuliu, false)
                    helper?.setGone(R.id.tv_shop_delete, false)
                    helper?.setGone(R.id.tv_shop_discuss, false)
                } else if (TextUtils.equals(item?.order_status, "20")) {
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, false)
                    helper?.setGone(R.id.tv_wuliu_no, false)
                    helper?.setGone(R.id.tv_shop_cancle, false)
                    helper?.setGone(R.id.tv_shop_change_price, false)
                    helper?.setGone(R.id.tv_shop_shipments, true)
                    helper?.setGone(R.id.tv_shop_wuliu, false)
                    helper?.setGone(R.id.tv_shop_delete, false)
                    helper?.setGone(R.id.tv_shop_discuss, false)
                } else if (TextUtils.equals(item?.order_status, "30")) {
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)
                    helper?.setGone(R.id.tv_shop_cancle, false)
                    helper?.setGone(R.id.tv_shop_change_price, false)
                    helper?.setGone(R.id.tv_shop_shipments, false)
                    helper?.setGone(R.id.tv_shop_wuliu, true)
                    helper?.setGone(R.id.tv_shop_delete, false)
                    helper?.setGone(R.id.tv_shop_discuss, false)
                }else if (TextUtils.equals(item?.order_status, "40")) {
                    helper?.setGone(R.id.tv_pay_time,true)
                    helper?.setGone(R.id.tv_wuliu_name,true)
                    helper?.setGone(R.id.tv_wuliu_no, true)
                    helper?.setGone(R.id.tv_shop_cancle, false)
                    helper?.setGone(R.id.tv_shop_change_price, false)
                    helper?.setGone(R.id.tv_shop_shipments, false)
                    helper?.setGone(R.id.tv_shop_wuliu, true)
                    helper?.setGone(R.id.tv_shop_delete, true)
                    helper?.setGone(R.id.tv_shop_discuss, true)
                }else if (TextUtils.equals(item?.order_status, "0")) {
                    helper?.setGone(R.id.tv_pay_time, true)
                    helper?.setGone(R.id.tv_wuliu_name, true)
                    helper?.setGone(R.id.tv_wuliu_no, true)
                    helper?.setGone(R.id.tv_shop_cancle, false)
                    helper?.setGone(R.id.tv_shop_change_price,false)
                    helper?.setGone(R.id.tv_shop_shipments, false)
                    helper?.setGone(R.id.tv_shop_wuliu,false)
                    helper?.setGone(R.id.tv_shop_delete, true)
                    helper?.setGone(R.id.tv_shop_discuss, false)
                }else if (TextUtils.equals(item?.order_status, "100")) {
                    helper?.setGone(R.id.tv_pay_time,true)
                    helper?.setGone(R.id.tv_wuliu_name,true)
                    helper?.setGone(R.id.tv_wuliu_no, true)
                    helper?.setGone(R.id.tv_shop_cancle, false)
                    helper?.setGone(R.id.tv_shop_change_price, false)
                    helper?.setGone(R.id.tv_shop_shipments, false)
                    helper?.setGone(R.id.tv_shop_wuliu, true)
                    helper?.setGone(R.id.tv_shop_delete, true)
                    helper?.setGone(R.id.tv_shop_discuss, true)
                }

                // Routes taps on the six seller buttons to the listener from initView. A status
                // outside the six above sets no visibility, so the layout defaults decide which
                // buttons show.
                helper?.addOnClickListener(R.id.tv_shop_cancle)
                helper?.addOnClickListener(R.id.tv_shop_change_price)
                helper?.addOnClickListener(R.id.tv_shop_shipments)
                helper?.addOnClickListener(R.id.tv_shop_wuliu)
                helper?.addOnClickListener(R.id.tv_shop_delete)
                helper?.addOnClickListener(R.id.tv_shop_discuss)
            }
    }

    /**
     * Goods row adapter matching the buyer screen's: image via setUrl, name, a ¥ price forced to
     * #333333, and ×count. For example, it shows ¥12.5 and ×3.
     */
    class OrderitemAdapter : BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_info, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setUrl(item?.goods_img_url)
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            helper?.setText(R.id.tv_price, "¥${item?.sell_price}")
            helper?.setText(R.id.tv_num, "×${item?.goods_number}")
            helper?.setTextColor(R.id.tv_price, Color.parseColor("#333333"))
        }

    }

    /**
     * Replaces the adapter content with a one-element list, so a second response swaps the card
     * rather than adding one.
     */
    override fun onOrderDetail(data: OrderInfo) {
        val list = arrayListOf<OrderInfo>()
        list.add(data)
        mOrderAdapter.setNewData(list)
    }

    /**
     * Success shows a fixed toast and closes the screen. With status false, nothing is shown and
     * the screen stays open.
     */
    override fun onOrderOperation(status: Boolean, msg: String) {
        if (status) {
            ToastUtils.showToast("操作成功")
            finish()
        }
    }
}
