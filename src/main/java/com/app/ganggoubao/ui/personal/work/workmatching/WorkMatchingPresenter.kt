/*
 * Loads one page of service stores filtered by area, service and store name, and reports the
 * outcome to the view. The request is made on an IO thread and the callbacks run on the main
 * thread. refreshState is passed through unchanged so the view can tell which load finished.
 */
package com.app.ganggoubao.ui.personal.work.workmatching

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestServiceStores
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkMatchingPresenter : BasePresenterImpl<WorkMatchingContract.View>(), WorkMatchingContract.Presenter {
    override fun serviceStores(page: Int, refreshState: Int, area_id: String, service_id: String, store_name: String) {
        val observable = NetWorkFactory.get().serviceStores(body = BaseRequestBean(data = RequestServiceStores(page, area_id, service_id, store_name)))
        val observer = object : BaseObserver<ServiceStores>() {
            override fun doOnNext(data: ServiceStores?, msg: String) {
                // A null payload or a null or empty list counts as a failed load. So a page past
                // the last store calls DownDefeat instead of DownSuccess with no rows.
                if (data == null || data.list.isNullOrEmpty()) {
                    mView?.DownDefeat(refreshState)
                    return
                }
                mView?.DownSuccess(refreshState, data)
            }

            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
