/*
 * Loads one buyer order and sends buyer actions on it, using NetWorkFactory's orderDetail and
 * orderOperation endpoints. Both methods wrap their arguments in a BaseRequestBean, run the call
 * on the IO scheduler, and deliver the results to the view on the main thread.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.apibean.RequestShopOperation
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyOrderDetailPresenter constructor() : BasePresenterImpl<MyOrderDetailContract.View>(), MyOrderDetailContract.Presenter {


    /**
     * Fetches one order by id for onOrderDetail. A null body and a no-data response both leave the
     * view without a callback.
     */
    override fun paymentOrderInfo(order_id: String) {
        val observable = NetWorkFactory.get().orderDetail(
                body = BaseRequestBean<RequestOrderId>(data = RequestOrderId(
                        order_id = order_id
                ))
        )

        val observer = object : BaseObserver<OrderInfo>() {
            override fun doOnNext(data: OrderInfo?, msg: String) {
                if (data != null) {
                    mView?.onOrderDetail(data)
                }
            }
            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * act is sent as given; the activity uses cancel, receipt or delete.
     */
    override fun orderOperation(order_id: String, act: String) {
        val observable = NetWorkFactory.get().orderOperation(
                body = BaseRequestBean<RequestShopOperation>(data = RequestShopOperation(
                        order_id = order_id, act = act
                ))
        )

        val observer = object : BaseObserver<Any>() {
            // Success passes true with the server message, and a no-data response passes false.
            // Unlike the detail call, each outcome that reaches these two handlers is reported to
            // the view.
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onOrderOperation(true, msg)
            }
            override fun doOnNoData(msg: String) {
                mView?.onOrderOperation(false, msg)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
