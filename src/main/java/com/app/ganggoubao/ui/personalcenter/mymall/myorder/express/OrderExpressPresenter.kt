/*
 * Fetches the express data for one order and passes it to the view. The order id is wrapped in
 * RequestOrderId inside a BaseRequestBean. The request runs on the io scheduler and its result is
 * observed on the Android main thread, so the view can touch widgets directly.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.express

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OrderExpressData
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderExpressPresenter : BasePresenterImpl<OrderExpressContract.View>(), OrderExpressContract.Presenter {
    override fun queryOrderExpress(order_id: String) {
        NetWorkFactory.get().queryOrderExpress(body = BaseRequestBean(data = RequestOrderId(order_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<OrderExpressData>() {
                    override fun doOnNext(data: OrderExpressData?, msg: String) {
                        // A null payload is dropped, and the view is not called at all.
                        data?.let {
                            mView?.onOrderExpressData(data)
                        }
                    }

                    // The no-data case is ignored, so the screen keeps its empty list and unfilled
                    // header.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }
}
