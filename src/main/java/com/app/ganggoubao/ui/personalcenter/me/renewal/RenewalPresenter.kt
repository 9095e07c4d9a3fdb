/*
 * Sends the store-info and member-auth requests, each with an empty RequestBean wrapped in a
 * BaseRequestBean. Each request runs on the IO scheduler, and its result is delivered on the
 * Android main thread. Non-null data goes to the attached view through the matching callback. A
 * null payload, a no-data reply or a detached view (null mView) ends the call with nothing shown.
 */
package com.app.ganggoubao.ui.personalcenter.me.renewal

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RenewalPresenter : BasePresenterImpl<RenewalContract.View>(),RenewalContract.Presenter{

    override fun orderStoreInfo() {
        NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<OrderStoreInfo>(){
            override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                if(data != null){
                    mView?.onOrderStoreInfo(data)
                }
            }

            // Left empty, so a no-data reply produces no view callback.
            override fun doOnNoData(msg: String) {
            }
        })
    }

    override fun memberAuth() {
        NetWorkFactory.get().memberAuth(body = BaseRequestBean(data = RequestBean())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<MemberAuthData>() {
            override fun doOnNext(data: MemberAuthData?, msg: String) {
                if(data!=null){
                    mView?.onMemberAuthData(data)
                }
            }
            // Left empty as well, so the view gets no signal when there is no auth data.
            override fun doOnNoData(msg: String) {
            }
        })
    }

}
