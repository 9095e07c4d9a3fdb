/*
 * Declares the order-receipt MVP pair, which adds no methods to its base interfaces.
 */
package com.app.ganggoubao.ui.personalcenter.me.receipt

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class OrderReceiptContract {

    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
