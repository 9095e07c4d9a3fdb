/*
 * Both contract requests follow the same RxJava pattern: build a request body, wrap it in
 * BaseRequestBean, subscribe on the IO scheduler and observe on the main thread. getOffers passes
 * refreshState through unchanged, so the view knows which load finished.
 */
package com.app.ganggoubao.ui.business.businessmanageorder

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestProjects
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.StoreProjects
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessManageOrderPresenter : BasePresenterImpl<BusinessManageOrderContract.View>(), BusinessManageOrderContract.Presenter {

    /**
     * The arguments go into RequestProjects by position, in the order page, service_id_1,
     * offer_status, project_name, sort, so reordering them changes the request.
     */
    override fun getOffers(page: Int, refreshState: Int, service_id_1: String, offer_status: String, project_name: String, sort: Sort) {
        val requestProject = RequestProjects(page, service_id_1, offer_status, project_name, sort)
        val observable = NetWorkFactory.get().storeprojects(body = BaseRequestBean(data = requestProject))
        val observer = object : BaseObserver<StoreProjects>() {
            override fun doOnNext(data: StoreProjects?, msg: String) {
                //如果数据为空则显示没有数据
                if (data?.list.isNullOrEmpty()) {
                    mView?.DownDefeat(refreshState)
                } else {
                    // A non-empty list means data is non-null here, though it is still passed on
                    // as a nullable value.
                    mView?.DownSuccess(refreshState, data)
                }
            }

            override fun doOnNoData(msg: String) {
                // The no-data callback reports the same failure as an empty list, so the view
                // handles both cases through DownDefeat.
                mView?.DownDefeat(refreshState)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun getservice(parent_id: String) {
        val requestProject = RequestParentid(parent_id)
        val observable = NetWorkFactory.get().services(body = BaseRequestBean(data = requestProject))
        val observer = object : BaseObserver<ServiceBean>() {
            override fun doOnNext(data: ServiceBean?, msg: String) {
                // Null data and the empty no-data callback leave the view untouched, so no empty
                // state is shown for services.
                data?.let { mView?.onSuccessData(it) }
            }

            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
