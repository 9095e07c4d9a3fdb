/*
 * Defines the comment screen's MVP pair: the presenter loads a page of comments and posts replies,
 * and the view receives page data and the reply outcome.
 */
package com.app.ganggoubao.ui.personalcenter.userdiscuss

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserDiscussData

class UserDiscussContract {
    interface Presenter : BasePresenter<View> {
        fun userCommentList(curPage: Int)
        fun commentReply(discussId: Int, content: String)
    }

    interface View : BaseView {
        fun onUserDiscuss(data: UserDiscussData)
        fun onReplyComment()
        fun onReplyFail()
    }
}
