/*
 * Empty MVP contract for the services screen; neither interface adds members.
 */
package com.app.ganggoubao.ui.personal.home.services

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ServicesContract {
    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
