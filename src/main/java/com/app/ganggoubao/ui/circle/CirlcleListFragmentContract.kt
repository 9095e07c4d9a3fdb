/*
 * Declares how the circle list screen and its presenter talk. The View receives list pages,
 * failures and plain messages, while the Presenter loads pages and sends collect, like and comment
 * actions.
 */
package com.app.ganggoubao.ui.circle

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleListDetail

class CirlcleListFragmentContract {
    interface View:BaseView {
        fun Success(msg:String)
        fun DownDefeat(refreshState: Int)
        fun DownSuccess(refreshState: Int, data: CircleListDetail?)

    }
    interface Presenter:BasePresenter<CirlcleListFragmentContract.View> {
        fun getCircleList(page:Int,refreshState: Int,pageNumber:String,keyword:String,type:String)
        fun collect(type:String)
        fun like(type:String)
        fun comment(id:String,content:String)
    }
}
