/*
 * Submits feedback text to the server and tells the view when it succeeds. The request runs on the
 * io scheduler and is observed on the main thread.
 */
package com.app.ganggoubao.ui.setting.feedback

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestFeedBack
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedbackPresenter: BasePresenterImpl<FeedbackContract.View>(), FeedbackContract.Presenter {

    override fun FeedBack(content: String) {
        NetWorkFactory.get().feedback(body = BaseRequestBean(data = RequestFeedBack(content)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>(){
                    // Any non-empty reply counts as success, whatever its payload, and triggers
                    // the view to close.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onSuccessData()
                    }

                    // An empty reply calls neither view callback, so onDefeat is never reached
                    // from here.
                    override fun doOnNoData(msg: String) {

                    }

                })
    }
}
