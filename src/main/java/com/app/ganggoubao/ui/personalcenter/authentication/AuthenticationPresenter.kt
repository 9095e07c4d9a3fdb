/*
 * Sends store-creation and area-lookup requests and routes each reply to the view. Both methods
 * subscribe on an IO thread and observe on the main thread, so view callbacks run on the UI
 * thread. If mView is null, the result is dropped without a callback.
 */
package com.app.ganggoubao.ui.personalcenter.authentication

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestBusiness
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthenticationPresenter : BasePresenterImpl<AuthenticationContract.View>(), AuthenticationContract.Presenter {
    override fun Business(type: String, service: String, store_name: String, logo: String, contact_name: String, contact_phone: String, province: String, city: String, district: String, address: String, license: String, web: String, video: String) {
        val observable = NetWorkFactory.get().createStore(body = BaseRequestBean(data = RequestBusiness(type, service, store_name, logo, contact_name, contact_phone, province, city, district, address, license, web, video)))
        val observer = object : BaseObserver<Any>() {
            // Any reply reaching this callback counts as success, even a null payload, since data
            // is never inspected.
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onBusiness()
            }
            override fun doOnNoData(msg: String) {
                mView?.onDefail()
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Fetches the areas under parentId and hands them to one of three view callbacks chosen by
     * type; for example, getAreas(id, 2) ends in onTwoData.
     */
    override fun getAreas(parentId: String,type :Int) {
        val observable = NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
        val observer = object : BaseObserver<AreaBean>() {
            override fun doOnNext(data: AreaBean?, msg: String) {
              if(data  == null){
                  return
              }
                // A type other than 1, 2 or 3 matches no branch, so the result is discarded
                // without any callback.
                when(type){
                    1-> mView?.onOneData(data)
                    2->mView?.onTwoData(data)
                    3->mView?.onThreeData(data)

                }
            }
            // An empty reply is ignored here, so unlike Business the view gets no failure notice.
            override fun doOnNoData(msg: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
