/*
 * Declares the MVP contract for registration. The presenter takes register and send-code requests,
 * and the view gets separate success and failure callbacks for each; OnResSucessData carries the
 * UserInfo result.
 */
package com.app.ganggoubao.ui.login.register

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserInfo

class RegisterContract {
    interface Presenter : BasePresenter<View> {
        /*
        注册
             */
        fun Register(mobile: String, code: String, password: String, inv_code: String)

        /*
    发送验证码
     */
        fun SendCode(mobile: String, type: String);
    }

    interface View : BaseView {
        fun OnResSucessData(data: UserInfo)

        fun OnResDefeat()

        fun onSendDefeat()

        fun OnSucessData()
    }
}
