/*
 * Pairs the presenter call that submits both ID card photo URLs and the real name with the view's
 * success callback.
 */
package com.app.ganggoubao.ui.personalcenter.identityauth

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class IdentityAuthContract {

    interface Presenter : BasePresenter<View> {
        fun identityAuth(id_card_front: String, id_card_back: String, real_name: String)
    }

    interface View : BaseView{
        fun onSuccessData()
    }

}
