/*
 * Contract between one tab of the user's circle list and MyCircleListFragmentPresenter. Loads
 * report back with their refreshState. Actions report a message, and delete has its own callback.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleListDetail

class MyCirlcleListFragmentContract {
    interface Presenter: BasePresenter<View> {
        fun getMyCircleList(page:Int, refreshState: Int, type:String)
        fun collect(type: String)
        fun like(type: String)
        /**
         * MyCircleListFragmentPresenter names this second parameter type.
         */
        fun comment(id: String, content: String)
        fun delete(type: String)

    }

    interface View: BaseView {
        fun DownSuccess(refreshState: Int, data: CircleListDetail?)
        fun DownDefeat(refreshState: Int)
        fun Success(msg:String)
        /**
         * The presenter calls this only when delete returns data.
         */
        fun deletSuccess(msg: String)
    }
}
