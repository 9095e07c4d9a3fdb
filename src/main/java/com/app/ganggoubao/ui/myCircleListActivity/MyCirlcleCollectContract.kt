/*
 * Contract between the collected-circle screen and MyCircleCollectPresenter. The Presenter side
 * takes page loads and item actions. The View side receives the outcome of a load, tagged with
 * refreshState, and message callbacks for the actions.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleListDetailOther

class MyCirlcleCollectContract {
    interface Presenter: BasePresenter<View> {
        /**
         * refreshState is not used by the presenter; it is returned in DownSuccess or DownDefeat
         * so the view knows which load ended.
         */
        fun getMyCircleCollectList(page:Int, refreshState: Int, type:String)
        fun collect(type: String)
        fun like(type: String)
        /**
         * MyCircleCollectPresenter declares this second parameter as type.
         */
        fun comment(id: String, content: String)
        fun collectCancel(type: String)
        fun delete(type: String)
    }

    interface View: BaseView {
        fun DownSuccess(refreshState: Int, data: CircleListDetailOther?)
        fun DownDefeat(refreshState: Int)
        fun Success(msg:String)
        /**
         * Called only when collectCancel gets data back.
         */
        fun DeleteSuccess(msg: String)
    }
}
