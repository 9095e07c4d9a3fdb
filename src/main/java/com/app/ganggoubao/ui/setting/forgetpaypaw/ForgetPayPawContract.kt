/*
 * Pairs the presenter requests SendCode and ForgetPayPaw with view callbacks. The presenter
 * reports the outcome of each request to the view through a matching success or failure method.
 */
package com.app.ganggoubao.ui.setting.forgetpaypaw

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ForgetPayPawContract {

    /**
     * 获取验证码返回的值
     */
    interface View : BaseView {
        //发送成功
        fun OnSucessData()

        //发送失败
        fun onSendDefeat()

        //忘记支付密码
        fun onForgetPayPawData()
        fun onForgetPayPawDefeat()
    }

    /**
     * 获取验证码请求
     */
    interface Presenter : BasePresenter<View> {
        fun SendCode(mobile: String, type: String)
        fun ForgetPayPaw(code: String, money_password: String, re_money_password: String)
    }
}
