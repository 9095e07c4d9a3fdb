/*
 * Carries out the three order-details requests of the presenter contract. Each method wraps the
 * project id in a RequestgetProject inside a BaseRequestBean and sends it through the network
 * service on an IO thread. It then calls back the attached view on the main thread. Calls through
 * mView are safe calls, so a reply that arrives when no view is attached is dropped. In every
 * method a no-data reply triggers no view callback.
 */
package com.app.ganggoubao.ui.personal.manageorder.orderdetails

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderDetailsPresenter :BasePresenterImpl<OrderDetailsContract.View>(),OrderDetailsContract.Presenter{
    override fun removeHearing(project_id: String) {
        val service = NetWorkFactory.get()
        val requestgetProject = RequestgetProject(project_id)
        val getProject = BaseRequestBean(data = requestgetProject)
        val return_str = service.removeHearing(body = getProject)
        return_str.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // The reply body is ignored; any successful emission counts as the hearing being
                // removed.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.RemoveHearing()
                }

                override fun doOnNoData(msg: String) {
                }
            })

    }

    override fun removeProject(project_id: String) {

        val service = NetWorkFactory.get()
        val requestgetProject = RequestgetProject(project_id)
        val getProject = BaseRequestBean(data = requestgetProject)
        val return_str = service.removeProject(body = getProject)
        return_str.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // As in removeHearing, success is reported without looking at the returned data.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onSuccessRemoveData()
                }

                override fun doOnNoData(msg: String) {
                }
            })

    }

    override fun getProject(project_id: String) {
        val service = NetWorkFactory.get()
        val requestgetProject = RequestgetProject(project_id)
        val getProject = BaseRequestBean(data = requestgetProject)
        val return_str = service.getProject(body = getProject)
        return_str.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                // Unlike the two removals, a null body is skipped here, so onSuccessData only ever
                // receives a non-null GetProject.
                override fun doOnNext(data: GetProject?, msg: String) {
                    if (data!=null)
                    mView?.onSuccessData(data)
                }

                override fun doOnNoData(msg: String) {
                }
            })


    }
}
