/*
 * Defines the two sides of the reply screen: the view receives an uploaded picture address and a
 * success signal, and the presenter uploads a file and sends a reply.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.reply

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

import java.io.File

class ShopDiscussReplyContract {
    interface View : BaseView {
        fun uploadFile(url: String)

        fun onReplySucess()
    }

    interface Presenter : BasePresenter<View> {
        fun uploadFile(file: File)

        fun replyComments(comment_id: String, comment_content: String, comment_images: String)
    }
}
