/*
 * Shows one offer for confirmation and then moves on to the pay screen. initData asks the
 * presenter to fetch the offer named by the "offer_id" extra. The presenter calls back
 * onOfferInfoData, which fills the views and stores project_no. The OK button passes project_no,
 * the offer id and the bail text to OrderPayActivity, so those values are set only if the fetch
 * has finished before the tap.
 */
package com.app.ganggoubao.ui.business.orderconfirm

import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.offerInfo
import com.app.ganggoubao.ui.business.orderpay.OrderPayActivity
import com.app.ganggoubao.utils.log

import kotlinx.android.synthetic.main.order_confirm_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderConfirmActivity : MVPBaseActivity<OrderConfirmContract.View, OrderConfirmPresenter>(), OrderConfirmContract.View {

    /**
     * Stays empty until onOfferInfoData runs, so a tap before then sends an empty project_no.
     */
    var project_no = ""
    /**
     * Read from the launching intent on first use.
     */
    internal val mOfferId: String by lazy { intent.getStringExtra("offer_id") }
    override fun onOfferInfoData(data: offerInfo) {
        log(this, "offerInfo=${data}")
        project_no=data.project_no
        show_dj.setContent(data.project_no)
        name.setContent(data.project_name)
        xmlx.setContent(data.project_type)
        create_time.setContent(data.create_time)
        delivery_time.setContent(data.delivery_time)
        quantity.settitle(data.unit_name)
        quantity.setContent("${data.quantity}${data.unit}")
        unit_price.setContent("${data.unit_price}元")
        offer_amount.setContent("${data.offer_amount}元")
        offer_bail.setText("${data.offer_bail}元")
    }

    override fun initData() {
        mPresenter?.getofferInfo(mOfferId)
    }

    override fun initView() {
        toolbar_title.text = "订单确认"
        btn_ok.onClick {
            val intent = Intent(this@OrderConfirmActivity, OrderPayActivity::class.java).apply {
                putExtra("project_no", project_no)
                putExtra("offer_id", mOfferId)
                // The amount is sent as the shown text with its suffix, so an offer_bail of 100
                // arrives as "100元".
                putExtra("Money", offer_bail.text.toString())
            }
            val bundle: Bundle? = null
            // request code -1 starts the activity without expecting a result
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Bundle is always null here, so both branches start the screen without options.
                startActivityForResult(intent, -1, bundle)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    override fun getLayoutRes() = R.layout.order_confirm_activity

}
