/*
 * Drives the comment screen's network calls: one loads a page of comments, the other posts a reply
 * to a comment by id. Both subscribe on the io scheduler and observe on the main thread, so view
 * callbacks run on the UI thread.
 */
package com.app.ganggoubao.ui.personalcenter.userdiscuss

import android.widget.Toast
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.RequestReply
import com.app.ganggoubao.module.apibean.UserDiscussData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDiscussPresenter : BasePresenterImpl<UserDiscussContract.View>(), UserDiscussContract.Presenter {
    override fun userCommentList(curPage: Int) {
        NetWorkFactory.get()
            .userCommentList(body = BaseRequestBean(data = RequestPage(curPage)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserDiscussData>() {
                // No-data responses for a page are ignored, so the refresh or load-more indicator
                // is not finished from here.
                override fun doOnNoData(msg: String) {

                }

                override fun doOnNext(data: UserDiscussData?, msg: String) {
                    data?.let {
                        mView?.onUserDiscuss(data)
                    }
                }

            })
    }

    override fun commentReply(discussId: Int, content: String) {
        NetWorkFactory.get()
            .commentReply(body = BaseRequestBean(data = RequestReply(discussId, content)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Shows the server message, then tells the view, which clears and closes the input
                // without a toast of its own.
                override fun doOnNoData(msg: String) {
                    Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                    mView?.onReplyFail()
                }

                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onReplyComment()
                }
            })
    }
}
