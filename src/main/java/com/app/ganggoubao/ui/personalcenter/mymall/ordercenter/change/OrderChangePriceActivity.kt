/*
 * Lets the user enter a new goods price and freight for one order and submit both after a confirm
 * dialog. The launcher packs the order id and the current prices into extras. initView reads them
 * into fields and shows the current prices as input hints. The click handler set in initData
 * checks that both inputs are filled, stores them, and calls OrderRevision on confirmation.
 * onRevisionData closes the screen on success.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.ToastUtils

import org.jetbrains.anko.sdk25.coroutines.onClick

const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
const val EXTRA_GOODS_PRICE = "EXTRA_GOODS_PRICE"
const val EXTRA_FREIGHT_PRICE = "EXTRA_FREIGHT_PRICE"

/**
 * All three values are required extras, read back in initView under the keys above.
 */
fun startOrderChangePriceActivity(context: Context, order_id: String, goods_price: String, freight_price: String) {
    val intent = Intent(context, OrderChangePriceActivity::class.java)
    intent.putExtra(EXTRA_ORDER_ID, order_id)
    intent.putExtra(EXTRA_GOODS_PRICE, goods_price)
    intent.putExtra(EXTRA_FREIGHT_PRICE, freight_price)
    context.startActivity(intent)

}

class OrderChangePriceActivity : MVPBaseActivity<OrderChangePriceContract.View, OrderChangePricePresenter>(), OrderChangePriceContract.View {


    var mOrderId: String = ""
    var mGoodsPrice: String = ""
    var mFreightPrice: String = ""
    override fun initView() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "改价"
        // These fields must be filled before the click handler runs, because it sends mOrderId
        // with the new prices.
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID)
        mGoodsPrice = intent.getStringExtra(EXTRA_GOODS_PRICE)
        mFreightPrice = intent.getStringExtra(EXTRA_FREIGHT_PRICE)
        // For example, a goods_price of "120" shows the hint 当前价格120元，输入要修改的价格.
        findViewById<EditText>(R.id.et_order_money).hint = "当前价格${mGoodsPrice}元，输入要修改的价格"
        findViewById<EditText>(R.id.et_shipments_money).hint = "当前运费${mFreightPrice}元，输入要修改的运费价格"
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_alter).onClick {
            val currentPrice = findViewById<EditText>(R.id.et_order_money).text.toString()
            // An empty price stops the submission with a toast, before anything is stored.
            if (TextUtils.isEmpty(currentPrice)) {
                ToastUtils.showToast("请输入当前产品的价格")
                return@onClick
            }
            // The fields are overwritten before confirmation. Each tap reads both inputs again, so
            // a cancelled dialog needs no undo.
            mGoodsPrice = currentPrice
            val freight = findViewById<EditText>(R.id.et_shipments_money).text.toString()
            if (TextUtils.isEmpty(freight)) {
                ToastUtils.showToast("请输入当前产品的运费")
                return@onClick
            }
            mFreightPrice = freight
            val builder = AlertDialog.Builder(this@OrderChangePriceActivity)
            builder.setTitle("提示")
            builder.setMessage("您确定要修改价格吗？")
            // Only the positive button sends the revision. The negative button has no listener and
            // only dismisses the dialog.
            builder.setPositiveButton("确定") { dialog, which ->
                mPresenter?.OrderRevision(mOrderId, mGoodsPrice, mFreightPrice)
            }
            builder.setNegativeButton("取消", null)
            builder.create().show()
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_order_change_price

    override fun onRevisionData(status: Boolean, msg: String) {

        // On success, shows a toast and closes the screen. When status is false, the screen stays
        // open.
        if (status) {
            ToastUtils.showToast("修改成功")
            finish()
        }


    }


}
