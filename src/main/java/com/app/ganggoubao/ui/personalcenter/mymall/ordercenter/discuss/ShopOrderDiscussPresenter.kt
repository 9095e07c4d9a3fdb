/*
 * Fetches the comments for one order and hands their list to the view. The request wraps the id in
 * RequestOrderId, runs on the io scheduler and delivers on the Android main thread, so
 * onOrderComments can touch views directly.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopOrderDiscussPresenter :BasePresenterImpl<ShopOrderDiscussContract.View>(),ShopOrderDiscussContract.Presenter{
    override fun getOrderComments(order_id: String) {
        val request = NetWorkFactory.get().shopGetOrderComments(body = BaseRequestBean(data = RequestOrderId(order_id)))
        request.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<GoodsDiscussData>() {
            override fun doOnNext(data: GoodsDiscussData?, msg: String) {
                mView?.onOrderComments(data?.list!!)
            }

            // When the server reports no data, the view receives nothing.
            override fun doOnNoData(msg: String) {

            }


        })
    }
}
