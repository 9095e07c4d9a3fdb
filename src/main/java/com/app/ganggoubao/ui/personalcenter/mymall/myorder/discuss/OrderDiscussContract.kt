/*
 * Pairs each presenter request with the view callback that reports its result: orderComment ends
 * in onOrderCommentData with a status flag and message, and uploadFile hands back the same image
 * key with the uploaded file's URL.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.RequestOrderComment

import java.io.File

class OrderDiscussContract {


    interface View : BaseView {

        fun onOrderCommentData(status: Boolean, msg: String)

        fun uploadFile(image: String, url: String)
    }

    interface Presenter : BasePresenter<View> {

        fun orderComment(commons: RequestOrderComment)

        fun uploadFile(image: String, file: File)
    }
}
