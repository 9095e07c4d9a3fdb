/*
 * Sends an order's revised goods price and freight price to the server and reports the outcome to
 * the attached view. The call is subscribed on the io scheduler and observed on the Android main
 * thread, so onRevisionData runs on the UI thread.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestShopRevision
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改订单价格和运费
 */
class OrderChangePricePresenter : BasePresenterImpl<OrderChangePriceContract.View>(), OrderChangePriceContract.Presenter {

    /**
     * Both prices go to the server as strings, inside a RequestShopRevision wrapped in a
     * BaseRequestBean.
     */
    override fun OrderRevision(order_id: String, goods_price: String, freight_price: String) {
        val request = NetWorkFactory.get().orderRevision(body = BaseRequestBean(data = RequestShopRevision(order_id, goods_price, freight_price)))

        request.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {

            override fun doOnNext(data: Any?, msg: String) {
                mView?.onRevisionData(true, msg)
            }

            // A no-data reply counts as failure, so the view gets false along with the server
            // message.
            override fun doOnNoData(msg: String) {
                mView?.onRevisionData(false, msg)
            }
        })
    }
}
