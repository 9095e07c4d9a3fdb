/*
 * Sends the job-list and job-selection requests through NetWorkFactory. Each request runs on the
 * IO scheduler, and its result is delivered on the main thread to the attached view. Both
 * doOnNoData handlers are empty, so a response without data produces no view callback.
 */
package com.app.ganggoubao.ui.job

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestJob
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JobPresenter : BasePresenterImpl<JobContract.View>(), JobContract.Presenter {
    override fun setJob(item: String) {
        // The chosen job string is wrapped in RequestJob inside the shared request envelope. Only
        // data is passed, so the other envelope fields keep their defaults.
        NetWorkFactory.get().setJob(body = BaseRequestBean(data = RequestJob(item)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // The safe call skips the callback if no view is attached when the
                        // response arrives.
                        mView?.onSetJob()
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

    override fun jobList() {
        // The list request carries an empty RequestBean as its payload.
        NetWorkFactory.get().jobList(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<JobData>() {
                    override fun doOnNext(data: JobData?, msg: String) {
                        // Data may be null here; the activity then hands a null list to the
                        // adapter.
                        mView?.onJobData(data)
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

}
