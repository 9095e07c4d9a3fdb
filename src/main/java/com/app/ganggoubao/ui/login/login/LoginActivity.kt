/*
 * Runs a login screen where the user signs in with a phone number plus either a password or a
 * texted code, switching between the two forms in place. Clicks check the fields locally, show a
 * toast and stop at the first bad value, then pass the values to the presenter. A successful login
 * stores the token and chooses the next screen by whether a job is set. A sent code disables the
 * send button while a countdown runs, and that countdown's subscription is disposed in onDestroy.
 */
package com.app.ganggoubao.ui.login.login

import android.content.Intent
import android.os.Build
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.ui.job.JobActivity
import com.app.ganggoubao.ui.login.register.RegisterActivity
import com.app.ganggoubao.ui.setting.resetpaw.ResetPawActivity
import com.privovel.newsongqian.utils.countDown
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.login_activity.*
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick

class LoginActivity : MVPBaseActivity<LoginContract.View, LoginPresenter>(), LoginContract.View {
    /**
     * Starts true, so the password form is the first one shown. AuthCodeBtn flips it, and LoginBtn
     * reads it to choose which fields to check and which presenter call to make.
     */
    var isPwdLogin: Boolean = true
    /**
     * Holds the countdown from the latest code send so onDestroy can stop it. Each new send
     * overwrites the previous reference.
     */
    private var mDisposable: Disposable? = null
    /**
     * 获取到验证码
     */
    override fun onSucessDataCode() {
        // Disabled before the countdown starts, so no second code can be requested while it runs.
        SendCode.isEnabled=false
        mDisposable=SendCode.countDown()
    }
    /**
     * 发送失败
     */
    override fun onSendDefeat() {
        // Re-enabled so the user can try sending again.
        SendCode.isEnabled=true
    }

    override fun onSucessData(data: UserInfo) {
        // Saved under the key TOKEN before this screen finishes.
        SPUtil.put(this, "TOKEN", data.token)
        // An empty job string routes to JobActivity; any other value goes straight to
        // MainActivity.
        if (data.job.isEmpty()) {
            val intent = Intent(this, JobActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code delivers no result, so this acts like a plain start. The
                // null argument is the options Bundle of the API 16 overload.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        } else {
            val intent = Intent(this, MainActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        // Closing the login screen keeps the back key from returning to it after sign-in.
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.login_activity
    }

    override fun initView() {
        register.onClick {
            val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        LoginBtn.onClick {
            if (isPwdLogin) {
                if (tv_Phone.text.toString().isEmpty()) {
                    Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (et_password.text.toString().isEmpty()) {
                    Toast.makeText(App.sContext, "密码不能为空", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                // Only an upper bound is applied: a 12-character number is rejected, while an
                // 11-character or shorter one reaches the presenter.
                if(tv_Phone.text.length>11){
                    Toast.makeText(App.sContext, "请输入正确的手机格式", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                mPresenter?.Login(tv_Phone.text.toString(), et_password.text.toString())
            } else {
                // Code mode checks only that the phone and code fields are non-empty, with no
                // length check.
                if (tv_Phone.text.toString().isEmpty()) {
                    Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (tv_Sendcode.text.toString().isEmpty()) {
                    Toast.makeText(App.sContext, "验证码不能为空", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                mPresenter?.LoginforCode(tv_Phone.text.toString(), tv_Sendcode.text.toString())
            }
        }

        wjmm.onClick {
            val intent = Intent(this@LoginActivity, ResetPawActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        AuthCodeBtn.onClick {
            // In code mode, the password row and the forgot-password link are hidden, and the
            // button label names the other mode.
            isPwdLogin = !isPwdLogin
            if (!isPwdLogin) {
                wjmm.visibility = View.GONE
                LayoutPwd.visibility = View.GONE
                LayoutAuthCode.visibility = View.VISIBLE
                AuthCodeBtn.text = resources.getString(R.string.pwd_login)
            } else {
                wjmm.visibility = View.VISIBLE
                LayoutPwd.visibility = View.VISIBLE
                LayoutAuthCode.visibility = View.GONE
                AuthCodeBtn.text = resources.getString(R.string.auto_code_login)
            }
        }
        SendCode.onClick {
            // Only an empty phone is rejected before the presenter is asked to send a code.
            if (tv_Phone.text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            mPresenter?.SendCode(tv_Phone.text.toString(),"login")
        }
        cb_pwd.onCheckedChange { buttonView, isChecked ->
            if(isChecked){
                // Checked shows the password as plain text, and unchecked masks it again.
                et_password.transformationMethod=HideReturnsTransformationMethod.getInstance()
            }else{
                et_password.transformationMethod=PasswordTransformationMethod.getInstance()
            }

        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Stops a running countdown once the screen is gone. Nothing is disposed if no code was
        // ever sent.
        mDisposable?.dispose()
        super.onDestroy()
    }
}
