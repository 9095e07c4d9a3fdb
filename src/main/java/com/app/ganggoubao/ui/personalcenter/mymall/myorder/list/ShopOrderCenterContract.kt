/*
 * Declares the shop order screen's presenter and view contracts, which add nothing to their bases.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ShopOrderCenterContract {
    interface Presenter : BasePresenter<View> {
    }

    interface View : BaseView {
     }

}
