/*
 * Runs the list and apply requests for the offline activities screen on an IO thread and delivers
 * their results to the view on the main thread. Each list response reports isRefresh as page == 1,
 * so the view decides between replacing and appending from the page number alone.
 */
package com.app.ganggoubao.ui.personal.home.offlineactivities

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestApplyWork
import com.app.ganggoubao.module.apibean.RequestWorks
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OfflineActivitiesPresenter:
    BasePresenterImpl<OfflineActivitiesContract.View>(),
    OfflineActivitiesContract.Presenter {
    override fun works(page: Int, type: Int) {
        NetWorkFactory.get().works(body = BaseRequestBean(data = RequestWorks(page,type)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WorksData>() {
                // A null body counts as no data.
                override fun doOnNext(t: WorksData?, msg: String) {
                    if (t == null) {
                        // Takes the same path as no data, so a failed load-more rolls back its
                        // page counter in the view.
                        mView?.DownDefeat(page == 1)
                        return
                    }
                    mView?.onWorksData(page == 1, t)
                }

                override fun doOnNoData(msg: String) {
                    mView?.DownDefeat(page == 1)
                }
            })
    }

    override fun applyWork(work_id: String) {
        // Only the work id is filled; the six other request fields are sent as empty strings.
        NetWorkFactory.get().applyWork(body = BaseRequestBean(data = RequestApplyWork(work_id,"","","","","","")))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(t: Any?, msg: String) {
                    // Any delivered body counts as success, whatever its content, including null.
                    mView?.onApplyWork(true)
                }

                override fun doOnNoData(msg: String) {
                    // The activity ignores false, so a failed application shows nothing.
                    mView?.onApplyWork(false)
                }
            })
    }
}
