/*
 * Lets a seller ship an order. The order id arrives as an intent extra, the express company is
 * picked on ExpressListActivity and delivered back through EventBus, and the tracking number and
 * remark are typed in. Once both inputs pass their checks and the user confirms a dialog, the
 * presenter sends the delivery. A successful result posts a ShopOrderEvent and closes the screen.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments

import android.app.AlertDialog
import android.text.TextUtils
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.ShopOrderEvent
import com.app.ganggoubao.module.apibean.ExpressItem
import com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express.startExpressListActivity
import com.app.ganggoubao.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_order_shipments.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderShipmentsActivity : MVPBaseActivity<OrderShipmentsContract.View, OrderShipmentsPresenter>(),
    OrderShipmentsContract.View {

    /**
     * Stays null until onEven delivers a chosen company, and the ship button refuses to continue
     * while it is null.
     */
    var mExpressItem: ExpressItem? = null
    var mOrderId = ""

    override fun getLayoutRes(): Int = R.layout.activity_order_shipments

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onEven can receive the company that
        // ExpressListActivity posts while this screen is still registered.
        EventBus.getDefault().register(this)

        toolbar_title.text = "发货"
        val order_id = intent.getStringExtra(EXTRA_ORDER_ID)
        mOrderId = order_id
    }

    override fun initData() {

        tv_express.onClick {
            startExpressListActivity(this@OrderShipmentsActivity)
        }

        tv_shipments.onClick {
            val express_no = et_shipments_no.text.toString()
            // The number is checked before the company, so when both are missing only the tracking
            // number prompt appears.
            if (TextUtils.isEmpty(express_no)) {
                ToastUtils.showToast("请输入快递单号")
                return@onClick
            }
            if (mExpressItem == null) {
                ToastUtils.showToast("请选择快递")
                return@onClick
            }
            val builder = AlertDialog.Builder(this@OrderShipmentsActivity)
            builder.setTitle("提示")
            builder.setMessage("您确定要发货吗？")
            builder.setPositiveButton("确定") { dialog, which ->
                mPresenter?.deliver(
                    mOrderId,
                    mExpressItem!!.express_id!!,
                    express_no,
                    et_remark.text.toString()
                )
            }
            builder.setNegativeButton("取消", null)


            val dialog = builder.create()

            dialog.show()

        }
    }

    // Receives the express company picked in ExpressListActivity
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: ExpressItem) {
        mExpressItem = event
        tv_express.text = mExpressItem!!.express_name
    }


    override fun onDeliverData(status: Boolean, msg: String) {
        // A false status leaves the screen open and shows no message.
        if (status) {

            EventBus.getDefault().post(ShopOrderEvent(0))

            ToastUtils.showToast("发货成功")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
