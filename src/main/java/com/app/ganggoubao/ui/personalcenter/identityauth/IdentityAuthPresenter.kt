/*
 * Sends the identity verification request: the two photo URLs and the name are wrapped in
 * RequestIdentity inside BaseRequestBean. The request runs on the io scheduler, and the result is
 * handled on the main thread.
 */
package com.app.ganggoubao.ui.personalcenter.identityauth

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestIdentity
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IdentityAuthPresenter : BasePresenterImpl<IdentityAuthContract.View>(), IdentityAuthContract.Presenter {
    override fun identityAuth(id_card_front: String, id_card_back: String, real_name: String) {
        NetWorkFactory.get().identityAuth(body = BaseRequestBean(data = RequestIdentity(id_card_front,id_card_back,real_name)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(object : BaseObserver<Any?>() {
                            override fun doOnNext(data: Any?, msg: String) {
                                // Any response with data counts as success; the payload is
                                // ignored, and nothing happens when mView is null.
                                mView?.onSuccessData()
                            }

                            // A response without data triggers no callback, so the screen stays
                            // open with no message.
                            override fun doOnNoData(msg: String) {
                            }
                        })
    }

}
