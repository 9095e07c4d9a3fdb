/*
 * Registration screen that checks the phone, code and password fields locally, passes requests to
 * RegisterPresenter, and reacts to the presenter's callbacks. The register button stays disabled
 * while a request is pending, until OnResSucessData or OnResDefeat runs. On success the screen
 * stores data.token under "TOKEN" and closes. A successful code send disables SendCode and starts
 * its countdown.
 */
package com.app.ganggoubao.ui.login.register

import android.widget.Toast
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.UserInfo
import com.privovel.newsongqian.utils.countDown
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.register_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class RegisterActivity : MVPBaseActivity<RegisterContract.View, RegisterPresenter>(), RegisterContract.View {
    /**
     * Holds the countdown subscription so onDestroy can dispose it; it is null until the first
     * successful code send.
     */
    private var mDisposable: Disposable? = null

    override fun OnResSucessData(data: UserInfo) {
        RegisterBtn.isEnabled = true
        // The token is saved before finish(), so the stored value is in place once this screen
        // closes.
        SPUtil.put(this, "TOKEN", data.token)
        finish()
    }

    override fun OnResDefeat() {
        RegisterBtn.isEnabled = true
    }

    override fun onSendDefeat() {
        SendCode.isEnabled = true
    }

    override fun OnSucessData() {
        SendCode.isEnabled = false
        mDisposable = SendCode.countDown()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy() so the countdown subscription does not outlive the
        // activity.
        mDisposable?.dispose()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return R.layout.register_activity
    }

    override fun initData() {
    }

    override fun initView() {
        tv_back.onClick {
            finish()
        }
        tv_privacy.onClick {
            getHtml("钢构宝服务协议")
        }
        tv_protocol.onClick {
            getHtml("钢构宝服务协议")
        }
        SendCode.onClick {
            val phone = et_phone.text.toString()
            if (phone.isEmpty())
                Toast.makeText(App.sContext, "请填写手机号", Toast.LENGTH_SHORT).show()
            else
                mPresenter?.SendCode(et_phone.text.toString(), "register")
        }
        RegisterBtn.onClick {
            val phone = et_phone.text.toString()
            if (phone.isEmpty()) {
                Toast.makeText(App.sContext, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The verification code comes from tv_Sendcode, the same view that is read again when
            // Register is called.
            val code = tv_Sendcode.text.toString()
            if (code.isEmpty()) {
                Toast.makeText(App.sContext, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val password = et_password.text.toString()
            if (password.isEmpty()) {
                Toast.makeText(App.sContext, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Disabled only after every check passes, so an early return leaves the button
            // clickable.
            RegisterBtn.setEnabled(false)
            mPresenter?.Register(et_phone.text.toString(), tv_Sendcode.text.toString(), et_password.text.toString(), "")

        }
    }
}
