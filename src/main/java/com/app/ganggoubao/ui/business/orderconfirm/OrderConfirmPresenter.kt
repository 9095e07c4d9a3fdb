/*
 * Fetches offer details for the confirm screen. getofferInfo wraps the id in a request bean and
 * runs the call on the io scheduler. It delivers the result on the main thread and passes a
 * non-null offerInfo to the attached view.
 */
package com.app.ganggoubao.ui.business.orderconfirm

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.offerInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderConfirmPresenter : BasePresenterImpl<OrderConfirmContract.View>(), OrderConfirmContract.Presenter {
    override fun getofferInfo(offer_id: String) {
        // parseInt throws for a non-numeric id, so nothing is sent in that case.
        val joinRequest = BaseRequestBean(data = RequestConfirmOffer(Integer.parseInt(offer_id)))
        NetWorkFactory.get().offerInfo(body = joinRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<offerInfo>() {
                    override fun doOnNext(data: offerInfo?, msg: String) {
                        // A null body is dropped, and nothing is shown if no view is attached.
                        if (null!=data) {
                            mView?.onOfferInfoData(data)
                        }
                    }

                    // A no-data reply leaves the screen unchanged.
                    override fun doOnNoData(msg: String) {}
                })

    }
}
