/*
 * Pairs the view callback that receives a fetched offerInfo with the presenter call that fetches
 * it by offer id.
 */
package com.app.ganggoubao.ui.business.orderconfirm

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.offerInfo

class OrderConfirmContract {

    interface View : BaseView {
        fun onOfferInfoData(data: offerInfo)
    }

    interface Presenter : BasePresenter<OrderConfirmContract.View> {
        //调询价详情
        fun getofferInfo(offer_id:String)
    }
}
