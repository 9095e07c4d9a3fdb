/*
 * Declares the message screen's presenter and view contracts; neither adds anything to its base
 * interface.
 */
package com.app.ganggoubao.ui.personal.home.message

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class MessageContract {

    interface Presenter : BasePresenter<View>


    interface View : BaseView
}
