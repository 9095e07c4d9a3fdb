/*
 * Hosts the order-receipt screen: initView titles the toolbar, colours the status bar and toolbar,
 * and places an OrderReceiptFragment in fl_content to supply the content.
 */
package com.app.ganggoubao.ui.personalcenter.me.receipt

import android.graphics.Color
import android.os.Build
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.business.orderreceipt.OrderReceiptFragment
import kotlinx.android.synthetic.main.activity_content.*

/**
 * @description 订单接收
 */
class OrderReceiptActivity : MVPBaseActivity<OrderReceiptContract.View, OrderReceiptPresenter>(),
    OrderReceiptContract.View {
    override fun getLayoutRes() = R.layout.activity_content

    override fun initData() {

    }

    override fun initView() {
        toolbar_title.text = "订单接收"

        // Dark status-bar text needs API 23, so older versions get a different colour resource.
        val color = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.color.color_b39c9c9c else R.color.color_f8f8f8
        immersionBar
            .statusBarColor(color)
            .statusBarDarkFont(true)
            .init()

        toolbar.setBackgroundColor(Color.parseColor("#f8f8f8"))

        // replace keeps fl_content to a single fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, OrderReceiptFragment())
            .commit()
    }
}
