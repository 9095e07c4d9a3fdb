/*
 * Declares the withdraw call, taking type, amount, bank id and pay password as strings, and the
 * view's success callback.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipaywithdraw

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class AlipayWithdrawContract {
    interface Presenter : BasePresenter<AlipayWithdrawContract.View> {
        fun getCash(type : String,money : String,bank_id :String ,money_password : String)
    }

    interface View : BaseView {
        fun onGetCash()
    }


}
