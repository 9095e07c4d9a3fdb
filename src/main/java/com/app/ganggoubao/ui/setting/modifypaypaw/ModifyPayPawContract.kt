/*
 * Contract for the payment-password screen. The presenter gets the raw field text for either the
 * modify or the set flow. The view has a success callback for each flow, plus a failure callback
 * for modify.
 */
package com.app.ganggoubao.ui.setting.modifypaypaw

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ModifyPayPawContract {

    interface View:BaseView{

        /**
         * 修改支付密码
         */
        fun onModifySucessData()
        fun onModifyDefeat()

        /**
         * 设置支付密码
         */
        fun onSetSuccessData()
    }
    interface Presenter:BasePresenter<View>{

        fun ModifyPaw(
            curr_money_password: String,
            money_password: String,
            re_money_password: String
        )

        fun setPayPassword(
            money_password:String,
            re_money_password:String
        )

    }

}
