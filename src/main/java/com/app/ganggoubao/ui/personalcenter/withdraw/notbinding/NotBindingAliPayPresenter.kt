/*
 * Presenter with no members of its own, relying wholly on BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.notbinding

import com.app.ganggoubao.basemvp.BasePresenterImpl

class NotBindingAliPayPresenter : BasePresenterImpl<NotBindingAliPayContract.View>(), NotBindingAliPayContract.Presenter {
}
