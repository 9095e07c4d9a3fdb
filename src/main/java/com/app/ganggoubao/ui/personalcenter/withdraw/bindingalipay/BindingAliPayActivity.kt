/*
 * Collects a real name, ID card number, mobile number and verification code for binding an Alipay
 * account, and hands each button press to the presenter. The presenter answers through
 * onSucessCode, which starts a countdown on the send-code button, and through onBindAlipay, which
 * opens the success screen and closes this one. Name and ID card are filled in and locked when the
 * shared user profile already has them. The countdown's Disposable is kept in mDisposable so that
 * onDestroy can end it.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.bindingsuccee.BindingSucceeActivity
import com.app.ganggoubao.utils.sUserInfoBean
import com.privovel.newsongqian.utils.countDown

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_binding_alipay.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class BindingAliPayActivity : MVPBaseActivity<BindingAliPayContract.View, BindingAliPayPresenter>(), BindingAliPayContract.View {

    private var mDisposable: Disposable? = null

    override fun initView() {

        toolbar_title.text = "绑定支付宝账号"
        // Fields already known from the user profile are shown read-only
        sUserInfoBean?.let {
            if (!TextUtils.isEmpty(sUserInfoBean!!.real_name)) {
                et_real_name.setText(sUserInfoBean!!.real_name)
                // Clearing the key listener and the focus flags stops editing, but the bind button
                // still reads and submits the filled-in text.
                et_real_name.isFocusableInTouchMode = false
                et_real_name.keyListener = null
                et_real_name.isClickable = false
                et_real_name.isFocusable = false

            }
            if (!TextUtils.isEmpty(sUserInfoBean!!.id_card_number)) {
                et_id_card.setText(sUserInfoBean!!.id_card_number)
                et_id_card.isFocusableInTouchMode = false
                et_id_card.keyListener = null
                et_id_card.isClickable = false
                et_id_card.isFocusable = false
            }
        }
        tv_binding.onClick {
            // All four fields are sent as raw text, even when empty; only the send-code button
            // checks its input first.
            mPresenter?.bindAlipay(et_real_name.text.toString(), et_id_card.text.toString(), et_mobile.text.toString(), et_vcode.text.toString())
        }

        tv_send_code.onClick {
            if (et_mobile.text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The literal "check" is sent as the type field of the code request.
            mPresenter?.sendCode(et_mobile.text.toString(), "check")
        }

    }

    override fun initData() {

    }

    override fun getLayoutRes(): Int = R.layout.activity_binding_alipay


    override fun onSucessCode() {
        // The button is disabled before the countdown starts, so a second tap cannot request
        // another code.
        tv_send_code.isEnabled = false
        mDisposable = tv_send_code.countDown()
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }



    override fun onBindAlipay() {
        Toast.makeText(App.sContext, "绑定成功", Toast.LENGTH_SHORT).show()
        val intent = Intent(this as Context, BindingSucceeActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result comes back, so this call works like a plain
            // start.
            startActivityForResult(intent, -1, null as Bundle?)
        } else {
            startActivityForResult(intent, -1)
        }
        // Finishing removes the form from the back stack.
        finish()

    }

}
