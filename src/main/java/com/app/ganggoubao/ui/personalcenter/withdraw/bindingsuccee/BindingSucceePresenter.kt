/*
 * Presenter with no members of its own; it relies entirely on BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.bindingsuccee

import com.app.ganggoubao.basemvp.BasePresenterImpl

class BindingSucceePresenter : BasePresenterImpl<BindingSucceeContract.View>(), BindingSucceeContract.Presenter {
}
