/*
 * Fetches one page of service stores filtered by area, service id and store name, and reports the
 * result to the attached view. The request runs on an IO thread and the reply is handled on the
 * main thread. A non-empty list goes to DownSuccess, while a null or empty reply or a no-data
 * callback goes to DownDefeat. Both calls carry the caller's refreshState back unchanged.
 */
package com.app.ganggoubao.ui.personal.work.businessworkmatching

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestServiceStores
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessworkmatchingPresenter :  BasePresenterImpl<BusinessworkmatchingContract.View>(), BusinessworkmatchingContract.Presenter  {
    override fun serviceStores(page: Int, refreshState: Int, area_id: String, service_id: String, store_name: String) {
        val observable = NetWorkFactory.get().serviceStores(body = BaseRequestBean(data = RequestServiceStores(page, area_id, service_id, store_name)))
        val observer = object : BaseObserver<ServiceStores>() {
            override fun doOnNext(data: ServiceStores?, msg: String) {
                // Success needs all three: a non-null body, a non-null list and at least one row.
                // Anything else counts as a defeat, just as doOnNoData does.
                if (data != null && data!!.list != null && !data.list.isEmpty()) {
                    mView?.DownSuccess(refreshState, data!!)
                } else
                    mView?.DownDefeat(refreshState)
            }

            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }

        // Subscribing here is what sends the request, and no Disposable is kept.
        observable.subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer)

    }
}
