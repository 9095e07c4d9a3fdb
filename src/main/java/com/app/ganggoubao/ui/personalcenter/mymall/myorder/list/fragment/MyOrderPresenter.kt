/*
 * Carries out MyOrderContract requests over NetWorkFactory and passes the results back to the
 * attached view. Each request is wrapped in BaseRequestBean, runs on the io scheduler, and
 * delivers on the main thread so the view can touch widgets. The mView?. calls are skipped when no
 * view is attached.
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

class MyOrderPresenter : BasePresenterImpl<MyOrderContract.View>(), MyOrderContract.Presenter {
    override fun orderOperation(order_id: String, act: String) {
        // The view receives true with msg from doOnNext and false with msg from doOnNoData. The
        // response payload itself is ignored.
        NetWorkFactory.get().orderOperation(body = BaseRequestBean(data = RequestShopOperation(order_id, act)))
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
        // The reply counts as a refresh only when page is 1. For example, page 1 makes the view
        // replace its rows, and page 3 makes it append.
        NetWorkFactory.get().myOrders(body = BaseRequestBean(data = RequestMyOrders(page, order_status)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MyOrderData>() {
                    override fun doOnNext(data: MyOrderData?, msg: String) {
                        // A null payload reaches the view nowhere.
                        data?.let {
                            mView?.onMyOrderData(page == 1, data)
                        }
                    }

                    // Nothing is forwarded to the view from this callback.
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
