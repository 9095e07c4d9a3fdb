/*
 * Declares empty view and presenter interfaces linking this screen to the shared MVP base types.
 */
package com.app.ganggoubao.ui.personal.work.selectiontype

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class SelectionTypeContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
