/*
 * Fetches the reviews of one order: the id is wrapped in RequestOrderId inside BaseRequestBean,
 * the request is subscribed on the IO scheduler and its result observed on the Android main
 * thread. When data arrives, the list field of GoodsDiscussData is passed to the view's
 * onOrderComments; when no data comes back, doOnNoData does nothing and the view is not called.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderListDiscussPresenter : BasePresenterImpl<OrderListDiscussContract.View>(), OrderListDiscussContract.Presenter {
    override fun getOrderComments(order_id: String) {
        NetWorkFactory.get().getOrderComments(body = BaseRequestBean(data = RequestOrderId(order_id = order_id))).let {
            val observer = object : BaseObserver<GoodsDiscussData>() {
                override fun doOnNext(t: GoodsDiscussData?, msg: String) {
                    mView?.onOrderComments(t?.list!!)
                }

                override fun doOnNoData(msg: String) {
                }

            }
            it.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }
    }

}
