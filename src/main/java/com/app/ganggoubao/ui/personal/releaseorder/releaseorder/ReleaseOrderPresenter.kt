/*
 * Fetches the service list for a parent id and hands it to the attached view. The request runs on
 * the io scheduler and the result is delivered on the main thread, so onSuccessData can update
 * views directly.
 */
package com.app.ganggoubao.ui.personal.releaseorder.releaseorder

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *  发单
 */
class ReleaseOrderPresenter : BasePresenterImpl<ReleaseOrderContract.View>(), ReleaseOrderContract.Presenter {
    override fun getservice(parent_id: String) {
        NetWorkFactory.get().services(body = BaseRequestBean(data = RequestParentid(parent_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServiceBean>() {
                    // Null data is dropped, and mView?. skips delivery when no view is attached.
                    override fun doOnNext(data: ServiceBean?, msg: String) {
                        data?.run {
                            mView?.onSuccessData(this)
                        }
                    }

                    // An empty response leaves the view untouched, so the grid keeps whatever it
                    // already showed.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }


}
