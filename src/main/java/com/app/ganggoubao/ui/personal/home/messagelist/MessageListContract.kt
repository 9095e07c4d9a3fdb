/*
 * Pairs a presenter that fetches one page of messages by type with a view that gets either the
 * result or a failure, each tagged with the caller's refresh state.
 */
package com.app.ganggoubao.ui.personal.home.messagelist

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MessageBean

class MessageListContract {


    interface Presenter : BasePresenter<View> {
        //获取消息列表
        fun getMessageData(type: Int, refreshState: Int, page: Int)


    }

    interface View : BaseView {
        //刷新成功回调
        fun DownSuccessData(refreshState: Int, data: MessageBean?)

        //刷新失败
        fun DownDefeat(refreshState: Int)

    }


}
