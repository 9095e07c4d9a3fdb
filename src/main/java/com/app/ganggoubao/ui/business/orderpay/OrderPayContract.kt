/*
 * Declares the order-payment MVP contract: a presenter that can fetch bank cards, and a view with
 * no extra callbacks.
 */
package com.app.ganggoubao.ui.business.orderpay

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class OrderPayContract {

    interface Presenter : BasePresenter<View> {

        fun getBankCard();

    }


    interface View : BaseView {

    }

}
