/*
 * Sends the payment screen's three network requests and passes each result back to the attached
 * view. Each method wraps its arguments in a BaseRequestBean and subscribes on the io scheduler.
 * It then observes on the main thread, so the view callbacks run where they can touch the UI.
 * Every callback goes through mView with a safe call, so a result that arrives while no view is
 * attached is dropped. Order details and bank cards are forwarded only when the reply holds data.
 */
package com.app.ganggoubao.ui.mall.pay

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.OrderDetail
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.apibean.RequestOrderPay
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsPayPresenter : BasePresenterImpl<GoodsPayContract.View>() ,GoodsPayContract.Presenter{

    override fun paymentOrderInfo(order_id: String) {
        NetWorkFactory.get().paymentOrderInfo(body = BaseRequestBean<RequestOrderId>().apply {
            // The order id is the only field sent, and the detail reply goes to onOrderDetail.
            data = RequestOrderId(order_id)
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<OrderDetail>(){

                    override fun doOnNext(data: OrderDetail?, msg: String) {
                        data?.let {

                            mView?.onOrderDetail(it)
                        }
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

    override fun getBankCard() {
        NetWorkFactory.get().banks(body = BaseRequestBean<RequestBean>().apply {
            // Bank cards are asked for with an empty RequestBean, since no parameters are needed.
            data = RequestBean()
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BanksBean>(){

                    override fun doOnNext(data: BanksBean?, msg: String) {
                        data?.let {

                            mView?.onBanksData(it)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun paymentOrder(payment_type :String, money_password: String, order_id: String, bank_id: String) {
        NetWorkFactory.get().paymentOrder(body = BaseRequestBean<RequestOrderPay>().apply {
            // RequestOrderPay takes order_id first, then payment_type, money_password and bank_id,
            // which is not the order of this method's parameters.
            data = RequestOrderPay(order_id, payment_type, money_password, bank_id)
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RechargeBean>(){

                    override fun doOnNext(data: RechargeBean?, msg: String) {
                        // payment_type is captured from the enclosing call, so the view gets the
                        // same method it asked to pay with.
                        mView?.onPayData(payment_type,data!!)

                    }

                    override fun doOnNoData(msg: String) {
                        // When there is no data, the view is still told, with a null result, so it
                        // can react to the empty reply.
                        mView?.onPayData(payment_type,null)
                    }
                })
    }
}
