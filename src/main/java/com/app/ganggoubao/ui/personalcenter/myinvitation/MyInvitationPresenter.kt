/*
 * Fetches one page of invitations from the network service and reports the outcome to the view.
 * The request runs on the IO scheduler, and results are delivered on the Android main thread, so
 * the view callbacks can update widgets directly.
 */
package com.app.ganggoubao.ui.personalcenter.myinvitation

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.InvitationBean
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyInvitationPresenter : BasePresenterImpl<MyInvitationContract.View>(), MyInvitationContract.Presenter {

    override fun getinvitationdata(page: Int,refreshState: Int) {
        // Only the page number goes into the request body. refreshState stays on the client,
        // captured for the callbacks.
        NetWorkFactory.get().invitation(body = BaseRequestBean(data = RequestAccount(page = page))).
                subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvitationBean>() {
                    override fun doOnNext(data: InvitationBean?, msg: String) {
                        // A null bean is reported as a failure, so DownSuccessData only ever gets
                        // non-null data.
                        if(data==null){
                            mView?.DownDefeat(refreshState)
                        }else{
                            mView?.DownSuccessData(refreshState,data)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                        // A no-data reply is also a failure, so the view stops its indicator and
                        // keeps its page.
                        mView?.DownDefeat(refreshState)
                    }

                })
    }
}
