/*
 * Loads one page of Account data and reports either success or failure to the view. The caller's
 * refreshState is not sent to the server; it is captured in the observer and handed back to
 * whichever view callback fires, so the view can tell a refresh from a load-more.
 */
package com.app.ganggoubao.ui.personalcenter.myaccount

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyAccountPresenter : BasePresenterImpl<MyAccountContract.View>(),MyAccountContract.Presenter{

    override fun getAccountaData(page: Int, refreshState: Int) {
        // page goes into the request as given, so a page of 1 asks the server for the first page.
        val observable = NetWorkFactory.get().account(body = BaseRequestBean(data = RequestAccount(page = page)))
        val baseObserver = object : BaseObserver<Account?>() {
            override fun doOnNext(baseBean: Account?, message: String) {
                // A null body counts as a failure, the same as a no-data response, so the view
                // always gets exactly one of its two callbacks.
                if (baseBean != null) {
                    mView?.onDownSuccessData(refreshState,baseBean)
                } else {
                    mView?.onDownDefeat(refreshState)
                }

            }
            override fun doOnNoData(message: String) {
                mView?.onDownDefeat(refreshState)

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }

}
