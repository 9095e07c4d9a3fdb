/*
 * Requests one page of account orders from the network service and hands the result to the view.
 * The request runs on the IO scheduler and the result is delivered on the main thread. A null
 * payload and a no-data response are not passed to the view.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount.myaccountorder

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyAccountOrderPresenter : BasePresenterImpl<MyAccountOrderContract.View>(), MyAccountOrderContract.Presenter  {

    override fun getAccountOrderData(page: Int) {
        val observable = NetWorkFactory.get().account(
            body = BaseRequestBean(data = RequestAccount(page))
        )
        val observer = object : BaseObserver<Account>() {
            override fun doOnNext(data: Account?, msg: String) {
                data?.let {
                    // page == 1 marks a refresh, so the view replaces its rows instead of
                    // appending.
                    mView?.onAccountOrderData(page==1,it)
                }
            }

            override fun doOnNoData(msg: String) {
            }

        }
        // Subscribing starts the request; the observer's callbacks then run on the main thread,
        // where the view may touch its widgets.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
