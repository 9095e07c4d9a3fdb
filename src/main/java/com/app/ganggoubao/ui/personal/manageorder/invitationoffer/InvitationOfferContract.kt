/*
 * Pairs the store-invitation view callbacks with the presenter calls that trigger them.
 * refreshState is passed through so the view knows whether to finish a refresh or a load-more.
 */
package com.app.ganggoubao.ui.personal.manageorder.invitationoffer

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.InvitationStoresBean

class InvitationOfferContract {
    interface View:BaseView{
        fun onDownSuccess(refreshState:Int,data:InvitationStoresBean?)
        fun omDownDefeat(refreshState: Int)
        fun onSuccessData()
    }
    interface  Presenter :BasePresenter<View>{
        fun serviceStores(page:Int,refreshState:Int,project_id:String)
        fun invitationOffer(project_id: String,store_id:Int)
    }
}
