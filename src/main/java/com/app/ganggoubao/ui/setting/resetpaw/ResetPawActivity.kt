/*
 * Runs the screen that resets the login password by phone. It first asks the presenter for a
 * verification code, then submits the phone, the code and the new password. When the code is sent,
 * the send button is disabled and a countdown starts, and its Disposable is kept until onDestroy.
 * A send failure re-enables the button, and a successful reset shows a toast and closes the
 * screen.
 */
package com.app.ganggoubao.ui.setting.resetpaw

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.privovel.newsongqian.utils.countDown

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.reset_paw_activity.*

import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick

class ResetPawActivity :MVPBaseActivity<ResetPawContract.View, ResetPawPresenter>(),ResetPawContract.View{
    override  fun onResetSucessData() {
        Toast.makeText(App.sContext, "密码重置成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Holds the countdown subscription started in OnSucessData so that onDestroy can stop it; it
     * stays null until a code has been sent.
     */
    private var mDisposable: Disposable? = null
    override  fun onResetDefeat() {

    }

    override fun OnSucessData() {
        // The button is disabled before the countdown starts, so repeated taps cannot request
        // another code while it runs.
        tv_Sendcode.isEnabled = false
        mDisposable=tv_Sendcode.countDown()
    }

    override fun onSendDefeat() {
        tv_Sendcode.isEnabled = true

    }


    override fun initView() {
        tv_Sendcode.onClick {
            val phone = tv_Phone.text.toString()
            // Only emptiness is checked, so the phone text is sent as typed, along with the fixed
            // type value forget.
            if (phone.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "请填写手机号", Toast.LENGTH_SHORT).show()
            } else {
                mPresenter?.SendCode(tv_Phone.text.toString(), "forget")
            }
        }
        ResetPawBtn.onClick {
            val phone = tv_Phone.text.toString()
            // The fields are checked in the order phone, code, password, and the first empty one
            // shows a toast and returns from the click without calling the presenter.
            if (phone.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val code = send_code.text.toString()
            if (code.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val pwd = et_password.text.toString()
            if (pwd.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The text of et_password is passed as both password and repassword.
            mPresenter?.ResetPaw(tv_Phone.text.toString(), send_code.text.toString(), et_password.text.toString(), et_password.text.toString())
        }
        // When checked, the password shows as plain text; when unchecked, it is masked again.
        cb_pwd.onCheckedChange { compoundButton, b ->
            if (b){
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.reset_paw_activity
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps the countdown subscription from outliving the
        // activity.
        mDisposable?.dispose()
        super.onDestroy()
    }

}
