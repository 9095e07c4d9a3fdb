/*
 * Defines the two sides of the reset-password screen: the presenter's send-code and reset calls,
 * and the view callbacks for each success or failure.
 */
package com.app.ganggoubao.ui.setting.resetpaw

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ResetPawContract {
    interface View : BaseView {
        fun OnSucessData()
        fun onSendDefeat()
        fun onResetSucessData()
        fun onResetDefeat()
    }
    interface  Presenter :BasePresenter<View> {

        fun SendCode(mobile: String,type: String)
        fun ResetPaw(mobile: String, code: String,password: String,repassword: String)


    }
}
