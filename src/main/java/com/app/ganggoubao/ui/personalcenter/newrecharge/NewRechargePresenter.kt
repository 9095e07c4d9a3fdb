/*
 * Sends recharge, wechart and bank list requests and forwards each parsed result to the attached
 * view. Every method wraps its data in BaseRequestBean, subscribes on the IO scheduler and
 * observes on the Android main thread, so view callbacks run on the UI thread. No-data responses
 * produce no callback.
 */
package com.app.ganggoubao.ui.personalcenter.newrecharge

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestRecharge
import com.app.ganggoubao.module.apibean.WeChartBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewRechargePresenter : BasePresenterImpl<NewRechargeContract.View>(), NewRechargeContract.Presenter {
    /**
     * Sends amount, bank_id and payment unchanged as a RequestRecharge inside the BaseRequestBean
     * envelope.
     */
    override fun getRecharge(amount: String, bank_id: String, payment: String) {
        val recharge =
            NetWorkFactory.get().recharge(
                body = BaseRequestBean(
                    data = RequestRecharge(
                        amount, bank_id, payment
                    )
                )
            )
        val observer = object : BaseObserver<RechargeBean>() {
            override fun doOnNext(data: RechargeBean?, msg: String) {
                // The payment argument captured from this call goes to the view with the result. A
                // null payload or a null mView skips the callback.
                data?.let { mView?.onRecharge(payment, data) }
            }

            override fun doOnNoData(msg: String) {

            }
        }
        // unsubscribeOn keeps disposal of the request on the IO scheduler rather than on the main
        // thread.
        recharge.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Builds the same RequestRecharge body as getRecharge but calls the wechart endpoint and
     * expects a WeChartBean.
     */
    override fun getWechart(amount: String, bank_id: String, payment: String) {
        val result = NetWorkFactory.get().wechart(
            body = BaseRequestBean(
                data = RequestRecharge(
                    amount, bank_id, payment
                )
            )
        )
        val observer = object : BaseObserver<WeChartBean>() {
            override fun doOnNext(data: WeChartBean?, msg: String) {
                data?.let { mView?.onwechart(it) }
            }

            override fun doOnNoData(msg: String) {

            }
        }
        result.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Requests the bank list with an empty RequestBean as the request data.
     */
    override fun getBankCard() {
        val observable = NetWorkFactory.get().banks(
            body = BaseRequestBean(
                data = RequestBean()
            )
        )
        val observer = object : BaseObserver<BanksBean>() {
            override fun doOnNext(data: BanksBean?, msg: String) {
                // The view is called only when the list has at least one entry. A null payload or
                // an empty list leaves the view untouched.
                if (data != null && data.list.isNotEmpty()) {
                    mView?.onBankCardData(data)
                }
            }

            // A no-data response is ignored, so the view never hears about a missing bank list.
            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
