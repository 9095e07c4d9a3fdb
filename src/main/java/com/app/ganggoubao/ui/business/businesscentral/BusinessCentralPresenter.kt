/*
 * Fetches order store info by wrapping an empty RequestBean in BaseRequestBean. The request runs
 * on the IO scheduler, and results arrive on the Android main thread so the view can be updated
 * directly. A non-null result goes to the view's onSuccessData. Null data and the no-data callback
 * both leave the view untouched.
 */
package com.app.ganggoubao.ui.business.businesscentral

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessCentralPresenter : BasePresenterImpl<BusinessCentralContract.View>(), BusinessCentralContract.Presenter {
    override fun getOrderStoreInfo() {
        val observable = NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))
        val observer = object : BaseObserver<OrderStoreInfo>() {
            override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                // The call is skipped while mView is null, so a missing view gets nothing and no
                // error.
                data?.let { mView?.onSuccessData(it) }
            }

            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
