/*
 * Shows the confirmation after a goods payment. It builds the message from the amount passed in
 * the PAY_MONEY extra, and the confirm button just closes the screen.
 */
package com.app.ganggoubao.ui.mall.pay

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity

import kotlinx.android.synthetic.main.activity_goods_pay_success.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class GoodsPaySuccessActivity : BaseActivity() {

    override fun initView() {
        // The amount string is put into the text exactly as the caller passed it, with no
        // formatting.
        val money = intent.getStringExtra(PAY_MONEY)
        toolbar_title.text = "支付成功"
        tv_money.text="您已成功支付${money}元"
        tv_sure.onClick {
            finish()
        }
    }

    override fun initData() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_goods_pay_success
    }
}
