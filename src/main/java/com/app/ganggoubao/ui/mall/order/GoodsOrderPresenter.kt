/*
 * Runs the order confirmation screen's network calls through NetWorkFactory. Each method wraps its
 * request in BaseRequestBean, subscribes on the IO scheduler, observes on the Android main thread,
 * and passes data from doOnNext to mView, while no-data responses do nothing. The calls share no
 * state, so the activity can issue confirmOrderData and userAddress together and handle them in
 * whichever order they return. A null mView drops the result.
 */
package com.app.ganggoubao.ui.mall.order

import android.text.TextUtils
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AddressData
import com.app.ganggoubao.module.apibean.OrderData
import com.app.ganggoubao.module.apibean.OrderIdsData
import com.app.ganggoubao.module.apibean.RequestEditCart
import com.app.ganggoubao.module.apibean.RequestOrder
import com.app.ganggoubao.module.apibean.RequestSubmitOrder
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsOrderPresenter : BasePresenterImpl<GoodsOrderContract.View>(),
    GoodsOrderContract.Presenter {


    /**
     * Sends the new quantity for one cart entry; the response body is ignored.
     */
    override fun editCart(cid: String, goodsNumber: Int) {
        val observable =
            NetWorkFactory.get().editCart(body = BaseRequestBean(data = RequestEditCart(cid, goodsNumber)))
        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {

            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    override fun userAddress() {
        val observable =
            NetWorkFactory.get().userAddress(body = BaseRequestBean())
        val observer = object : BaseObserver<AddressData>() {
            override fun doOnNext(data: AddressData?, msg: String) {
                data?.list?.let {
                    it.forEach {
                        // Only entries whose is_default is the string "1" reach the view. With
                        // several such entries the view is called once for each, and the last one
                        // wins; with none, the view is never called.
                        if (TextUtils.equals(it.is_default, "1")) {
                            mView?.onUserAddressData(it)
                        }

                    }
                }
            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    /**
     * Requests the order preview for a cart id or a goods id; the activity passes both, and either
     * one may be empty.
     */
    override fun confirmOrderData(cid: String, goods_id: String) {
        val observable =
            NetWorkFactory.get()
                .confirmOrderData(body = BaseRequestBean(data = RequestOrder(cid, goods_id)))
        val observer = object : BaseObserver<OrderData>() {
            override fun doOnNext(data: OrderData?, msg: String) {
                // A null payload throws NullPointerException here, so the view only ever receives
                // a non-null preview.
                mView?.onConfirmOrderData(data ?: throw NullPointerException())
            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    /**
     * Sends the whole order built in the activity's submit handler.
     */
    override fun submitOrder(order: RequestSubmitOrder) {
        val observable =
            NetWorkFactory.get()
                .submitOrder(body = BaseRequestBean(data = order))
        val observer = object : BaseObserver<OrderIdsData>() {
            override fun doOnNext(data: OrderIdsData?, msg: String) {
                // The returned ids go to onSubmitOrderData, which joins them and opens the pay
                // screen; a null payload throws NullPointerException.
                mView?.onSubmitOrderData(data ?: throw NullPointerException())
            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
