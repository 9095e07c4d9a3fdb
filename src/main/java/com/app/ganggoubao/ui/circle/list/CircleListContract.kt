/*
 * Defines the view and presenter roles for the paged, searchable circle list and its like action.
 */
package com.app.ganggoubao.ui.circle.list

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleData

class CircleListContract {
    interface View : BaseView {
        fun onCircleData(data: CircleData?)
    }

    interface Presenter : BasePresenter<View> {
        fun circleList(curPage: Int, search: String)
        fun communityLike(id: Int, type: Int)
    }
}
