/*
 * Presenter for the money-make screen; it declares no members of its own.
 */
package com.app.ganggoubao.ui.personal.home.moneymake

import com.app.ganggoubao.basemvp.BasePresenterImpl

class MoneyMakePresenter : BasePresenterImpl<MoneyMakeContract.View>(), MoneyMakeContract.Presenter{
}
