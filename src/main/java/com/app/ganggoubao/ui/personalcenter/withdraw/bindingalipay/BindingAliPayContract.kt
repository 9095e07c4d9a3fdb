/*
 * Links the bind screen's view and presenter: the presenter takes form input and code requests,
 * and the view gets one callback for each success.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class BindingAliPayContract {

    interface Presenter : BasePresenter<View> {
        fun bindAlipay(real_name: String, id_card: String, mobile: String, vcode: String)
        fun sendCode(mobile: String, type: String)
    }

    interface View : BaseView {
        fun onSucessCode()
        fun onBindAlipay()
    }

}
