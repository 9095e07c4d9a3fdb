/*
 * Fetches one page of the user's likes for the view. The request runs on an I/O thread and its
 * result is delivered on the main thread, so the view callbacks can update widgets directly. The
 * page number decides whether an empty answer is reported as a failed refresh or a failed
 * load-more.
 */
package com.app.ganggoubao.ui.personalcenter.userzan

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.UserLikeData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserZanPresenter : BasePresenterImpl<UserZanContract.View>(), UserZanContract.Presenter {
    override fun getLisks(curPage: Int) {
        val request = BaseRequestBean(data = RequestPage(curPage))
        NetWorkFactory.get().getLisks2(body = request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserLikeData>() {
                    override fun doOnNext(data: UserLikeData?, msg: String) {
                        // A null payload counts as no data.
                        if (data == null) {
                            // curPage == 1 marks the call as a refresh, so the view ends the
                            // refresh spinner instead of undoing a page step.
                            mView?.DownDefeat(curPage == 1)
                            return
                        }
                        mView?.onUserLike(data)
                    }
                    // Handled the same way as a null payload.
                    override fun doOnNoData(msg: String) {
                        mView?.DownDefeat(curPage == 1)
                    }
                })
    }
}
