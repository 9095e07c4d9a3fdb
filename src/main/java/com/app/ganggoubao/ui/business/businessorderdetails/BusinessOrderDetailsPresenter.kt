/*
 * Sends three project requests to the server (fetch offer, remove project, fetch project detail)
 * and hands the results to the attached view. Each method wraps the project id in a
 * RequestgetProject inside a BaseRequestBean and calls one NetWorkFactory endpoint. It then
 * subscribes a BaseObserver that runs the request on the io scheduler and delivers callbacks on
 * the Android main thread. The methods share no state except mView, so they can be called in any
 * order.
 */
package com.app.ganggoubao.ui.business.businessorderdetails

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessOrderDetailsPresenter : BasePresenterImpl<BusinessOrderDetailsContract.View>(),BusinessOrderDetailsContract.Presenter {
    override fun GetOffer(project_id: String) {
        var  baserequest= BaseRequestBean(data = RequestgetProject(project_id))


          val Observable=NetWorkFactory.get().getOffer(body = baserequest)
          val Observer=object : BaseObserver<GetOffer>(){
              // A null payload is dropped, so onOfferSuccess only ever receives real data.
              override fun doOnNext(data: GetOffer?, msg: String) {

                  if (data != null) {
                      mView?.onOfferSuccess(data)
                  }
              }


              // Responses with no data reach no view callback here, so the view gets no signal for
              // that case.
              override fun doOnNoData(msg: String) {

              }

              // Returns false where the other two observers keep the BaseObserver default.
              override fun isShowMsg(): Boolean {
                  return false
              }
          }

        // Requests run on io so the caller is not blocked, while observeOn puts the mView calls
        // back on the main thread.
        Observable. subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Observer)
    }

    override fun removeProject(project_id: String) {
        var  baserequest= BaseRequestBean(data = RequestgetProject(project_id))
        val Observable=NetWorkFactory.get().removeProject(body = baserequest);
        val Observer=object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
             // Unlike the other two requests, removal notifies the view whatever the payload, null
             // included.
             mView?.onSuccessRemoveData()
            }
            override fun doOnNoData(msg: String) {


            }
        }
        Observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Observer)
    }

    override fun getProject(project_id: String) {
        var baserequest= BaseRequestBean(data = RequestgetProject(project_id))
        val Observable=NetWorkFactory.get().storegetProject(body = baserequest);
        val ObservableStatistics=object : BaseObserver<GetProject>() {

            override fun doOnNext(data: GetProject?, msg: String) {
             // A null project is ignored, matching the GetOffer handling.
             if(data!=null) {
                 mView?.onSuccessData(data)
             }
            }

            override fun doOnNoData(msg: String) {

            }
        }

        Observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObservableStatistics)
    }
}
