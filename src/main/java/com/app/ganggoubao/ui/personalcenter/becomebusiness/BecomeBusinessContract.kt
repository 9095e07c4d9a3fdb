/*
 * Empty MVP contract whose View and Presenter add nothing to the base interfaces.
 */
package com.app.ganggoubao.ui.personalcenter.becomebusiness

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class BecomeBusinessContract {
    interface View:BaseView
    interface Presenter:BasePresenter<BecomeBusinessContract.View>
}
