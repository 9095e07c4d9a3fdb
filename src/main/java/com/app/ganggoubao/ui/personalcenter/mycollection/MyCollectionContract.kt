/*
 * Declares the empty view and presenter interfaces for the collection screen.
 */
package com.app.ganggoubao.ui.personalcenter.mycollection

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class MyCollectionContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {
    }
}
