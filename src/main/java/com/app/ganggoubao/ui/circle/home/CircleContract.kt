/*
 * Declares the empty view and presenter interfaces for the circle home screen.
 */
package com.app.ganggoubao.ui.circle.home

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class CircleContract {
    interface View : BaseView{

    }

    interface Presenter : BasePresenter<View>{

    }
}
