/*
 * Pairs the BusinessAuthen View and Presenter, adding nothing to the base contracts.
 */
package com.app.ganggoubao.ui.personalcenter.businessauthen

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class BusinessAuthenContract {
    interface View : BaseView {
    }

    interface Presenter : BasePresenter<View>
}
