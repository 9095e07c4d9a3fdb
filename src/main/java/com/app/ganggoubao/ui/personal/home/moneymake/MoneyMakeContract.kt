/*
 * Empty view and presenter interfaces binding this screen to the base MVP types.
 */
package com.app.ganggoubao.ui.personal.home.moneymake

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class MoneyMakeContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View>
}
