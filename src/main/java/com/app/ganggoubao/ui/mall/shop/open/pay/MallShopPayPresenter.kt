/*
 * Runs the network calls behind the shop-payment screen. Each method builds a request through
 * NetWorkFactory, subscribes on the IO scheduler and observes on the Android main thread, so view
 * callbacks run on the UI thread. Responses are dropped when mView is null.
 */
package com.app.ganggoubao.ui.mall.shop.open.pay

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestShopPay
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MallShopPayPresenter:BasePresenterImpl<MallShopPayContract.View>(),MallShopPayContract.Presenter{
    override fun getShop() {
        // The request body carries no data; a no-data reply is ignored, so the view gets no
        // callback.
        var shopRequest= NetWorkFactory.get().getUserShop(body = BaseRequestBean())
        var shopObserver=object :BaseObserver<ShopDetail>(){
            override fun doOnNext(data: ShopDetail?, msg: String) {
                mView?.getShop(data!!)
            }

            override fun doOnNoData(msg: String) {

            }
        }

        shopRequest.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopObserver)
    }

    /**
     * payment_type is captured by the observer and passed back to onPayData so the view can branch
     * on it.
     */
    override fun paymentShop(payment_type: String, money_password: String, bank_id: String) {
        var payRequest= NetWorkFactory.get().paymentShop(body = BaseRequestBean(data= RequestShopPay(payment_type,money_password,bank_id)))
        var payObserver=object :BaseObserver<RechargeBean>(){
            override fun doOnNext(data: RechargeBean?, msg: String) {
                mView?.onPayData(payment_type,data!!)
            }

            override fun doOnNoData(msg: String) {
                // A no-data reply still reaches the view with null data, so the view decides per
                // type what an empty reply means.
                mView?.onPayData(payment_type,null)
            }
        }
        payRequest.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payObserver)

    }

    override fun getBankCard() {
        var bankCardRequest= NetWorkFactory.get().banks(body = BaseRequestBean(data=RequestBean()))
        var backCardObserver=object :BaseObserver<BanksBean>(){
            override fun doOnNext(data: BanksBean?, msg: String) {
                // Null or empty card lists never reach the view, so onBanksData only ever gets at
                // least one card.
                if (data==null || data.list.isEmpty()) return
                mView?.onBanksData(data)
            }

            override fun doOnNoData(msg: String) {
            }
        }

        bankCardRequest.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backCardObserver)
    }

}
