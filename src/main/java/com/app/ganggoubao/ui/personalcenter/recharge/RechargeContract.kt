/*
 * Ties the recharge screen to its presenter: getBankCard answers through onBankCardData, and
 * getrecharge answers through onRecharge.
 */
package com.app.ganggoubao.ui.personalcenter.recharge

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean

class RechargeContract {
    interface View:BaseView{
        fun onRecharge(data:RechargeBean)
        fun onBankCardData(data: BanksBean)
    }
    interface Presenter:BasePresenter<View>{
        fun   getrecharge(amount:String,bank_id:String,payment:String )
        fun    getBankCard()
    }
}
