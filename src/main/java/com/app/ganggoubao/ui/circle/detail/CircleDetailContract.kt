/*
 * Declares what the circle detail screen and its presenter exchange. The Presenter takes numeric
 * circle, discussion and item ids but string user ids. The View receives the loaded circle, its
 * comment pages and a contact record, plus signals after a comment is posted or a friend is added.
 */
package com.app.ganggoubao.ui.circle.detail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleDiscussData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.module.apibean.ContactData

class CircleDetailContract {
    interface View:BaseView {
        fun onPushComment()
        fun onCircleDiscuss(data: CircleDiscussData?)
        fun onCircleData(data: CircleItem?)
        fun onContactMobile(contactData: ContactData)
        fun onFriendSuccee()
    }
    interface Presenter:BasePresenter<CircleDetailContract.View> {
        fun pushComment(circleId: Int, content:String)
        fun communityCommentList(curPage: Int,circleId:Int)
        fun circleInfo(mCircleId: Int)
        fun addFriend(userId: String)
        fun contact(userId: String)
        fun commentReply(discussId: Int, content: String)
        fun communityCollection(id: Int)
        fun communityLike(id: Int, type: Int)

    }

}
