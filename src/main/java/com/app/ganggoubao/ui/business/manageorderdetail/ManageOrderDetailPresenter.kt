/*
 * Requests or removes one project by id through the network service and reports the outcome to the
 * attached view. Both methods wrap the id in the same request body, run the call on the io
 * scheduler and deliver the result on the Android main thread. A lookup reaches the view only when
 * its payload is non-null. A removal reports success without reading the payload. A response with
 * no data leads to no view call in either method.
 */
package com.app.ganggoubao.ui.business.manageorderdetail

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ManageOrderDetailPresenter : BasePresenterImpl<ManageOrderDetailContract.View>(),
    ManageOrderDetailContract.Presenter {

    override fun getProject(project_id: String) {
        NetWorkFactory.get().storegetProject(
            body = BaseRequestBean(
                data = RequestgetProject(project_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null payload skips the view callback, so onSuccessData always receives a
                    // project.
                    data?.apply {
                        mView?.onSuccessData(this)
                    }

                }

                override fun doOnNoData(msg: String) {

                }
            })


    }

    override fun removeProject(project_id: String) {
        // Removal reuses RequestgetProject as its payload, so it sends the same body shape as the
        // lookup.
        NetWorkFactory.get().removeProject(
                body = BaseRequestBean(
                        data = RequestgetProject(project_id)
                )
        )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // The response type is Any and is never read, so reaching this callback alone
                    // counts as a successful removal.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onSuccessRemoveData()
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })

    }

}
