/*
 * Loads one shop-side order and sends seller actions on it through NetWorkFactory's
 * shopOrderDetail and shopOrderOperation endpoints, using the same request beans as the buyer
 * presenter. Calls run on the IO scheduler, and results reach the view on the main thread through
 * mView, which may be null.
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

class ShopOrderDetailPresenter constructor() : BasePresenterImpl<ShopOrderDetailContract.View>(), ShopOrderDetailContract.Presenter {


    /**
     * Only a non-null body reaches onOrderDetail. A null body or a no-data response leaves the
     * screen without a card.
     */
    override fun shopOrderDetail(order_id: String) {
        val observable = NetWorkFactory.get().shopOrderDetail(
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
     * act is forwarded unchanged; ShopOrderDetailActivity sends cancel or delete.
     */
    override fun orderOperation(order_id: String, act: String) {
        val observable = NetWorkFactory.get().shopOrderOperation(
                body = BaseRequestBean<RequestShopOperation>(data = RequestShopOperation(
                        order_id = order_id, act = act
                ))
        )
        val observer = object : BaseObserver<Any>() {
            // Success reports true with the server message. A no-data response reports false,
            // which ShopOrderDetailActivity does not act on.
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
