/*
 * Declares the login screen's MVP contract. The presenter offers password login, login by code and
 * sending a verification code. The view declares a success callback for the user data, one for a
 * sent code, and onSendDefeat.
 */
package com.app.ganggoubao.ui.login.login

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserInfo

class LoginContract {
    interface View : BaseView {
        fun onSendDefeat()
        fun onSucessDataCode()
        fun onSucessData(data: UserInfo)
    }

    interface Presenter : BasePresenter<View> {
        fun Login(mobile: String, password: String)
        fun LoginforCode(mobile: String,code: String)
        fun SendCode(mobile: String,type: String)

    }
}
