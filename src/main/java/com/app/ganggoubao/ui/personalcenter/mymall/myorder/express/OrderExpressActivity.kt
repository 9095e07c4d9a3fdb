/*
 * Shows the shipment tracking for one order. startOrderExpressActivity puts the order id into the
 * Intent, and initView reads it back and attaches the header to the list. initData passes the id
 * to the presenter, which calls onOrderExpressData with the result. That callback fills the header
 * text and hands the tracking entries to the adapter. mOrderId is set only in initView, so
 * initView must run before initData or the query goes out with an empty id.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.express

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderExpressData
import com.app.ganggoubao.module.apibean.OrderExpressItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_order_logistics.*
import kotlinx.android.synthetic.main.head_order_logistics.view.*

/**
 * 物流
 */
class OrderExpressActivity :
        MVPBaseActivity<OrderExpressContract.View, OrderExpressPresenter>(),
        OrderExpressContract.View {

    // The header is inflated with no parent and created once. The same instance is added to the
    // adapter in initView and filled in later by onOrderExpressData.
    val headLogistics: View by lazy { layoutInflater.inflate(R.layout.head_order_logistics, null) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_order_logistics
    }

    override fun initData() {
        mPresenter?.queryOrderExpress(mOrderId)
    }

    var mOrderId: String = ""
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "物流"
        // The key is the same one startOrderExpressActivity writes.
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID)

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mLogisticsAdapter
        // The header takes adapter position 0, so the first tracking entry sits at layout position
        // 1, which is the position convert tests for.
        mLogisticsAdapter.addHeaderView(headLogistics)
    }

    override fun onOrderExpressData(data: OrderExpressData) {

        headLogistics.run {
            tv_logistics_company.text = "物流公司：${data.express_name}"
            tv_logistics_no.text = "物流单号：${data.express_no}"
            tv_remark.text = "备注：${data.remark}"
        }
        // setNewData replaces the whole entry list and leaves the header in place.
        mLogisticsAdapter.setNewData(data.list)

    }


    // The adapter starts with an empty list and is only filled when the query result arrives.
    private val mLogisticsAdapter =
        object : BaseQuickAdapter<OrderExpressItem, BaseViewHolder>(R.layout.item_order_express, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: OrderExpressItem?) {
                helper?.setText(R.id.tv_create_time, item?.ftime)
                helper?.setText(R.id.tv_content, item?.context)

                val viewLine = helper?.getView<View>(R.id.view_line)
                // This cast requires view_line to sit directly inside a RelativeLayout in
                // item_order_express.
                val layoutParams = viewLine?.layoutParams as RelativeLayout.LayoutParams
                // The first item sits right below the header, so it is highlighted as the latest state
                when {
                    helper?.layoutPosition == 1 -> {
                        // The 12 dp top margin is converted to pixels, so at a density of 3.0 it
                        // becomes 36 px.
                        layoutParams.setMargins(0, (12 * resources.displayMetrics.density).toInt(), 0, 0)
                        helper?.setChecked(R.id.cb_circle, true)
                        helper?.setTextColor(R.id.tv_create_time, Color.parseColor("#ff6600"))
                        helper?.setTextColor(R.id.tv_content, Color.parseColor("#ff6600"))
                    }
                    else                      -> {
                        // Rows are recycled, so the else branch must reset the margin, the
                        // checkbox and the colours, or a reused row keeps the highlight.
                        layoutParams.setMargins(0, 0, 0, 0)
                        helper?.setChecked(R.id.cb_circle, false)
                        helper?.setTextColor(R.id.tv_create_time, Color.parseColor("#2D2D2D"))
                        helper?.setTextColor(R.id.tv_content, Color.parseColor("#2D2D2D"))
                    }
                }
            }

        }
}

/**
 * This key is shared by startOrderExpressActivity and initView.
 */
const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

/**
 * 跳转订单物流
 */
fun startOrderExpressActivity(context: Context, order_id: String) {
    val intent = Intent(context, OrderExpressActivity::class.java)
    intent.putExtra(EXTRA_ORDER_ID, order_id)
    context.startActivity(intent)
}
