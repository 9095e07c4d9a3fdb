/*
 * Fetches a page of projects and the service categories over the network and passes the results to
 * the attached view. Each method builds a request wrapped in BaseRequestBean and defines a
 * BaseObserver that maps the response onto view callbacks. It then subscribes on the IO scheduler
 * and delivers results on the Android main thread. The refreshState argument is captured by the
 * observer and echoed back unchanged, so the view can tell which load a result belongs to. Every
 * call through mView uses a safe call, so a null view drops the result.
 */
package com.app.ganggoubao.ui.personal.home.orderlistnew

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewOrderListPresenter : BasePresenterImpl<NewOrderListContract.View>(), NewOrderListContract.Presenter {
    override fun serviceStores(page: Int, refreshState: Int, service_id_1: String, lng: String,lat:String, sort: Sort) {


        // Page number, category id, coordinates and sort order all travel in one RequestMyProjects
        // body.
        val observable = NetWorkFactory.get().myprojects(body = BaseRequestBean(data = RequestMyProjects(page,service_id_1, lng, lat,sort)))
        val netWorkObserver = object : BaseObserver<MyProjects>() {


            override fun doOnNext(data: MyProjects?, msg: String) {

                // A null body, a null list and an empty list all count as failure, so an empty
                // page reaches the view as DownDefeat, not DownSuccess.
                if (data != null&&data.list!=null&&data.list.isNotEmpty()){

                    mView?.DownSuccess(refreshState, data)

                }else{
                    mView?.DownDefeat(refreshState)
                }

            }

            // A no-data response is reported the same way as an empty list, using the same
            // refreshState.
            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }


        }

        observable.let {
            it.subscribeOn(Schedulers.io())           //在IO线程进行网络请求
                 .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())      //回到主线程去处理请求结果

                    .subscribe(netWorkObserver)
        }
    }

    override fun getservice(parent_id: String) {

        val observable = NetWorkFactory.get().services(body = BaseRequestBean(data = RequestParentid(parent_id)))
        val netWorkObserver = object : BaseObserver<ServiceBean>() {


            override fun doOnNext(data: ServiceBean?, msg: String) {


                // Only a non-null body reaches the view; a null one produces no callback at all.
                if (data != null){
                    mView?.onSuccessData(data)
                }


            }

            override fun doOnNoData(msg: String) {

            }


        }

        observable.let {
            it.subscribeOn(Schedulers.io())           //在IO线程进行网络请求
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())      //回到主线程去处理请求结果

                    .subscribe(netWorkObserver)
        }
    }
}
