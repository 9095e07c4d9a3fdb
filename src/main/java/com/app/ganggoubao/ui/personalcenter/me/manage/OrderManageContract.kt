/*
 * Pairs the order-management view and presenter, which declare nothing beyond the base MVP
 * interfaces.
 */
package com.app.ganggoubao.ui.personalcenter.me.manage

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class OrderManageContract {
    interface View : BaseView {
    }

    interface Presenter : BasePresenter< View> {

    }

}
