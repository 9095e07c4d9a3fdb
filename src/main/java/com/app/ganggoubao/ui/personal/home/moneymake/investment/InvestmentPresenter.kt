/*
 * Sends the two investment-related network requests and hands their results to the attached view.
 * Each request is wrapped in BaseRequestBean, subscribed on the io scheduler and observed on the
 * Android main thread, so view callbacks run on the UI thread. `works` passes non-null page data
 * to the view with a first-page flag. `applyWork` reports the outcome as a boolean.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestApplyWork
import com.app.ganggoubao.module.apibean.RequestWorks
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvestmentPresenter : BasePresenterImpl<InvestmentContract.View>(), InvestmentContract.Presenter {

    override fun works(page: Int, type: Int) {
        NetWorkFactory.get().works(body = BaseRequestBean(data = RequestWorks(page, type)))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WorksData>() {
                    override fun doOnNext(data: WorksData?, msg: String) {
                        // A null payload is dropped without a view callback; the flag is true only
                        // for page 1, so works(1, t) passes true and works(2, t) passes false.
                        data?.let { mView?.onWorksData(page == 1, data) }
                    }

                    // With no data the view receives no callback at all.
                    override fun doOnNoData(msg: String) {
                    }
                })

    }


    override fun applyWork(work_id: String) {
        // Only the work id carries a value; the six other request fields are sent as empty
        // strings.
        NetWorkFactory.get().applyWork(body = BaseRequestBean(data = RequestApplyWork(work_id, "", "", "", "", "", "")))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // Any delivered result, even a null payload, counts as success here.
                        mView?.onApplyWork(true)
                    }

                    override fun doOnNoData(msg: String) {
                        mView?.onApplyWork(false)
                    }
                })

    }
}
