/*
 * Fetches one page of stores and reports the outcome to the attached view. The request runs on an
 * io thread and is observed on the main thread, so the view callbacks run on the main thread.
 * refreshState passes through unchanged, so the view knows whether to finish a refresh or a
 * load-more.
 */
package com.app.ganggoubao.ui.personalcenter.mywork

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyWorkPresenter : BasePresenterImpl<MyWorkContract.View>(), MyWorkContract.Presenter {
    override fun serviceStores(page: Int, refreshState: Int) {
        NetWorkFactory.get().myserviceStores(body = BaseRequestBean(data = RequestAccount(page)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceStores>() {
                override fun doOnNext(data: ServiceStores?, msg: String) {
                    // A null data, a null list and an empty list all go to DownDefeat, so
                    // DownSuccess only ever receives a non-empty list.
                    if (!data?.list.isNullOrEmpty()) {
                        mView?.DownSuccess(refreshState, data)
                    } else {
                        mView?.DownDefeat(refreshState)
                    }
                }


                override fun doOnNoData(msg: String) {
                    mView?.DownDefeat(refreshState)
                }
            })

    }
}
