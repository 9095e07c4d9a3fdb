/*
 * Carries out ShopOrderContract requests against the shop endpoints of NetWorkFactory and passes
 * the results back to the attached view. Each call wraps its arguments in BaseRequestBean,
 * subscribes on the io scheduler and delivers on the main thread. The mView?. calls are skipped
 * when no view is attached.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MyOrderData
import com.app.ganggoubao.module.apibean.RequestMyOrders
import com.app.ganggoubao.module.apibean.RequestShopOperation
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopOrderPresenter : BasePresenterImpl<ShopOrderContract.View>(), ShopOrderContract.Presenter {
    override fun orderOperation(order_id: String, act: String) {
        // The view receives true with msg from doOnNext and false with msg from doOnNoData. The
        // payload is not used.
        NetWorkFactory.get().shopOrderOperation(body = BaseRequestBean(data = RequestShopOperation(order_id, act)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onOrderOperation(true, msg)
                    }

                    override fun doOnNoData(msg: String) {
                        mView?.onOrderOperation(false, msg)
                    }

                })
    }

    override fun myOrders(page: Int, order_status: String) {
        // The reply counts as a refresh only for page 1. For example, page 1 replaces the list,
        // and page 4 is appended.
        NetWorkFactory.get().shopMyOrders(body = BaseRequestBean(data = RequestMyOrders(page, order_status)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MyOrderData>() {
                    override fun doOnNext(data: MyOrderData?, msg: String) {
                        // A null payload is dropped without calling the view.
                        data?.let {
                            mView?.onMyOrderData(page == 1, data)
                        }
                    }

                    // Nothing reaches the view from this callback.
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
