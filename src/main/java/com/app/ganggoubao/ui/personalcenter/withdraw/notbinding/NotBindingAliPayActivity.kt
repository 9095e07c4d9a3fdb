/*
 * Screen shown when no Alipay account is bound yet. Tapping tv_binding opens BindingAliPayActivity
 * and then closes this screen. The presenter and initData do nothing, so all behavior lives in
 * initView.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.notbinding

import android.content.Intent
import android.os.Build
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay.BindingAliPayActivity
import kotlinx.android.synthetic.main.activity_not_binding_alipay.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class NotBindingAliPayActivity : MVPBaseActivity<NotBindingAliPayContract.View, NotBindingAliPayPresenter>(), NotBindingAliPayContract.View {
    override fun initView() {
        toolbar_title.text = "提现"
        tv_binding.onClick {
            val intent = Intent(this@NotBindingAliPayActivity, BindingAliPayActivity::class.java)
            // request code -1 starts the activity without expecting a result
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            // Finishing right after the launch removes this screen from the back stack, so leaving
            // the binding screen does not come back here.
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_not_binding_alipay
    }

    override fun initData() {
    }
}
