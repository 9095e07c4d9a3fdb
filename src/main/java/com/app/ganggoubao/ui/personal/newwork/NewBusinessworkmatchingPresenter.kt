/*
 * Builds a RequestServiceStores from the page and filters, wraps it in BaseRequestBean and sends
 * it via NetWorkFactory. Work runs on the IO scheduler and results are observed on the Android
 * main thread, where the view is told DownSuccess or DownDefeat with the caller's refreshState
 * unchanged.
 */
package com.app.ganggoubao.ui.personal.newwork

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestServiceStores
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewBusinessworkmatchingPresenter : BasePresenterImpl<NewBusinessworkmatchingContract.View>(), NewBusinessworkmatchingContract.Presenter {

    override fun serviceStores(page: Int, refreshState: Int, area_id: String, service_id: String, store_name: String) {
        // The first API parameter keeps its default; only the request body is passed
        val observable = NetWorkFactory.get()
            .serviceStores(
                body = BaseRequestBean<RequestServiceStores>(
                data = RequestServiceStores(
                    page,
                    area_id,
                    service_id,
                    store_name
                )
            )
            )
        val observer = object : BaseObserver<ServiceStores>() {
            override fun doOnNext(data: ServiceStores?, msg: String) {
                // A null result or an empty list counts as failure, so the view is never given
                // DownSuccess with nothing to show.
                if (data == null || data.list.isNullOrEmpty()) {
                    // The safe call skips the update if no view is attached.
                    mView?.DownDefeat(refreshState)
                } else {
                    mView?.DownSuccess(refreshState, data)
                }
            }

            // This also ends in DownDefeat with the same refreshState, so the view handles a
            // no-data answer like an empty list.
            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
