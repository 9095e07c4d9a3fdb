/*
 * Sends three requests keyed by store_id through NetWorkFactory, each with the body
 * BaseRequestBean(data = RequestStore(store_id)), and passes results to the attached view. Each
 * chain subscribes and unsubscribes on the io scheduler but observes on the Android main thread,
 * so the view callbacks run on the UI thread. Each call reaches the view through mView?, so a
 * response that arrives with no view attached produces no callback.
 */
package com.app.ganggoubao.ui.personal.home.companydetails

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyDetailsPresenter : BasePresenterImpl<CompanyDetailsContract.View>(), CompanyDetailsContract.Presenter {

    /**
     * The response is typed Any and its body is ignored, so any doOnNext call counts as success.
     */
    override fun collection(store_id: String) {
        NetWorkFactory.get()
            .collection(
                body = BaseRequestBean(
                    data = RequestStore(store_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onCollectionSuccess()
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    /**
     * Mirrors collection with the cancelCollection endpoint and the onCancelCollectionSuccess
     * callback.
     */
    override fun cancelCollection(store_id: String) {
        NetWorkFactory.get()
            .cancelCollection(
                body = BaseRequestBean(
                    data = RequestStore(store_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onCancelCollectionSuccess()
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun getStoreDetails(store_id: String) {
        NetWorkFactory.get()
            .storedetails(
                body = BaseRequestBean(
                    data = RequestStore(store_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<StoreDetails>() {
                override fun doOnNext(data: StoreDetails?, msg: String) {
                    // A null StoreDetails reaching doOnNext produces no callback, because let runs
                    // only on non-null data, so OnSuccessData always gets a non-null value.
                    data?.let {
                        mView?.OnSuccessData(it)
                    }
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }
}
