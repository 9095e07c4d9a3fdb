/*
 * Pairs an empty view interface with an empty presenter interface for the mall screen's MVP
 * wiring.
 */
package com.app.ganggoubao.ui.personalcenter.mymall

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

/**
 *  契约类
 */
class MyMallContract {
    interface View : BaseView {
    }

    interface Presenter : BasePresenter<View> {
    }
}
