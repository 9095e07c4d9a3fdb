/*
 * Adds nothing to the behaviour inherited from BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.me.receipt

import com.app.ganggoubao.basemvp.BasePresenterImpl

class OrderReceiptPresenter : BasePresenterImpl<OrderReceiptContract.View>(),
    OrderReceiptContract.Presenter {
}
