/*
 * Fetches the bank-card list for the order-payment screen. getBankCard wraps an empty RequestBean
 * in a BaseRequestBean and sends it through NetWorkFactory's banks call. The results come back to
 * a BaseObserver, whose doOnNext and doOnNoData receive the response.
 */
package com.app.ganggoubao.ui.business.orderpay

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderPayPresenter : BasePresenterImpl<OrderPayContract.View>(), OrderPayContract.Presenter {


    override fun getBankCard() {
        // Subscribing and unsubscribing run on IO threads, while the observer callbacks run on the
        // Android main thread, so they may touch views.
        NetWorkFactory.get().banks(
            body = BaseRequestBean(
                data = RequestBean()
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BanksBean>() {
                override fun doOnNext(data: BanksBean?, msg: String) {
                    data?.list?.isEmpty()
                }

                override fun doOnNoData(msg: String) {
                }

            })
    }


}
