/*
 * Implements the manage-order contract with two independent network calls. getservice fetches the
 * services under a parent id, and serviceStores fetches one page of projects filtered by service,
 * offer status, name and sort order. Each call builds its request on the io scheduler and delivers
 * its result on the Android main thread. Results reach the view through mView, and the calls are
 * skipped if the view is null.
 */
package com.app.ganggoubao.ui.personal.manageorder.newmanagerorder

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.ProjectsBean
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestProjects
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewManageOrderPresenter : BasePresenterImpl<NewManageOrderContract.View>(),
    NewManageOrderContract.Presenter {
    override fun getservice(parent_id: String) {
        // The parent id is the only field in the request body.
        NetWorkFactory.get().services(body = BaseRequestBean(data = RequestParentid(parent_id)))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : BaseObserver<ServiceBean>() {

                    override fun doOnNext(data: ServiceBean?, msg: String) {
                        //开始处理返回的结果
                        data?.let {
                            // A null payload falls through silently, so the view is called only
                            // when data exists.
                            mView?.onSuccessData(data)
                        }
                    }

                    // A no-data response leaves the view without a callback.
                    override fun doOnNoData(msg: String) {
                    }

                }
            )
    }

    override fun serviceStores(
        page: Int,
        refreshState: Int,
        service_id_1: String,
        offer_status: String,
        project_name: String,
        sort: Sort
    ) {
        // The arguments go into RequestProjects in this order: page, service_id_1, offer_status,
        // project_name, sort. refreshState is left out and used only in the callbacks.
        NetWorkFactory.get()
            .projects(
                body = BaseRequestBean(
                    data = RequestProjects(
                        page,
                        service_id_1,
                        offer_status,
                        project_name,
                        sort
                    )
                )
            )
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : BaseObserver<ProjectsBean>() {
                    override fun doOnNext(data: ProjectsBean?, msg: String) {
                        //开始处理返回的结果
                        data?.let {
                            // If list is [a, b], the check is true and DownSuccess runs. If list
                            // is empty or null, it is false and DownDefeat runs. A null
                            // ProjectsBean also reaches DownDefeat through the elvis branch.
                            if (it.list?.isNullOrEmpty() == false) {
                                mView?.DownSuccess(refreshState, data)
                            } else {
                                mView?.DownDefeat(refreshState)
                            }
                        } ?: mView?.DownDefeat(refreshState)
                    }

                    override fun doOnNoData(msg: String) {
                        // A no-data reply ends the same way as an empty result, with refreshState
                        // passed back.
                        mView?.DownDefeat(refreshState)
                    }

                }
            )


    }
}
