/*
 * Sends the two withdrawal network requests and relays their results to the view. Each method
 * wraps a request body in BaseRequestBean and takes an Observable from NetWorkFactory. It
 * subscribes a BaseObserver so the call runs on the io scheduler and results arrive on the Android
 * main thread. Only doOnNext forwards anything to the view; both doOnNoData callbacks are empty.
 */
package com.app.ganggoubao.ui.personalcenter.withdrawals

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestGetCash
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalsPresenter : BasePresenterImpl<WithdrawalsContract.View>(), WithdrawalsContract.Presenter {

    override fun getCashData(amount: String, bank_id: String, money_password: String) {
        // The first RequestGetCash argument is fixed to "0"; the other three are passed through
        // unchanged.
        val observable = NetWorkFactory.get().getCash(body = BaseRequestBean(data = RequestGetCash("0", amount, bank_id, money_password)))

        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // With a null mView, for example after the view detaches, the result is silently
                // dropped.
                mView?.onGetCash()
            }

            override fun doOnNoData(msg: String) {

            }
        }

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun getBankCard() {
        val observable = NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))

        val observer = object : BaseObserver<BanksBean>() {
            override fun doOnNext(data: BanksBean?, msg: String) {
                // A null or empty card list sends nothing to the view, so onBankCardData only ever
                // receives at least one card.
                if (data != null && !data.list.isEmpty())
                    mView?.onBankCardData(data)
            }

            override fun doOnNoData(msg: String) {
            }
        }

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
