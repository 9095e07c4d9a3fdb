/*
 * Presenter for the order-management screen; it adds nothing to BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.me.manage

import com.app.ganggoubao.basemvp.BasePresenterImpl

class OrderManagePresenter : BasePresenterImpl< OrderManageContract.View>(), OrderManageContract.Presenter {

}
