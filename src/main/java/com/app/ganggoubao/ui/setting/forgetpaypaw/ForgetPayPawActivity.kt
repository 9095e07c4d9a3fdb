/*
 * Lets the user reset the payment password with an SMS verification code sent to the mobile number
 * stored under SPUtil's "mobile" key. initView fills the phone field and wires two buttons:
 * send_code asks the presenter for a code of type "forget_pay", and okBtn checks three inputs
 * before passing them to ForgetPayPaw. The presenter calls back OnSucessData to start the button
 * countdown, or onForgetPayPawData to show a toast and close the screen. The countdown's
 * Disposable is kept in mDisposable so onDestroy can stop it.
 */
package com.app.ganggoubao.ui.setting.forgetpaypaw

import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.privovel.newsongqian.utils.countDown

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.rorget_pay_paw_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class ForgetPayPawActivity : MVPBaseActivity<ForgetPayPawContract.View, ForgetPayPawPresenter>(), ForgetPayPawContract.View {

    /**
     * Holds the subscription returned by countDown. It stays null until a code send succeeds, and
     * it is disposed in onDestroy.
     */
    private var mDisposable: Disposable? = null

    override fun onForgetPayPawData() {
        Toast.makeText(App.sContext, "修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onForgetPayPawDefeat() {
    }

    override fun OnSucessData() {
        // Disabled before the countdown starts, so repeated taps cannot request another code while
        // the timer runs.
        send_code.isEnabled = false
        mDisposable = send_code.countDown()
    }

    override fun onSendDefeat() {
        // Re-enables the button so the user can try sending the code again.
        send_code.isEnabled = true
    }

    override fun getLayoutRes(): Int {
        return R.layout.rorget_pay_paw_activity
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the timer stops updating send_code once the screen is
        // torn down.
        mDisposable?.dispose()
        super.onDestroy()
    }

    override fun initData() {

    }

    override fun initView() {
        toolbar_title.setText("忘记支付密码")
        tv_Phone.setText(SPUtil.getString(this@ForgetPayPawActivity, "mobile"))

        send_code.onClick {
            //获取验证码
            mPresenter?.SendCode(tv_Phone.text.toString(), "forget_pay")
        }
        okBtn.onClick {

            val verCode = tv_send_code.text.toString()
            // The checks run in order and return at the first empty field, so each tap shows at
            // most one toast.
            if (verCode.isEmpty()) {
                Toast.makeText(App.sContext, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val payPwd = money_password.text.toString()
            if (payPwd.isEmpty()) {
                Toast.makeText(App.sContext, "支付密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val payPwd2 = re_money_password.text.toString()
            if (payPwd2.isEmpty()) {
                Toast.makeText(App.sContext, "确定支付密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            // Reads the text again from the views rather than reusing the locals checked above;
            // both hold the same values here.
            mPresenter?.ForgetPayPaw(tv_send_code.text.toString(), money_password.text.toString(), re_money_password.text.toString())
        }
    }
}
