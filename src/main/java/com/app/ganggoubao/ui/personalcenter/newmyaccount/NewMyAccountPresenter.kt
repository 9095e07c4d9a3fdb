/*
 * Implements the account screen presenter with two paged requests, each subscribed on the io
 * scheduler and delivered on the main thread. Settlement logs are forwarded only when non-null and
 * are otherwise ignored. Account data always ends in either onDownSuccessData or onDownDefeat,
 * with the caller's refreshState passed back.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * P层实现
 */
class NewMyAccountPresenter : BasePresenterImpl<NewMyAccountContract.View>(), NewMyAccountContract.Presenter {
    /**
     * A null body or a no-data response gives the view no callback, so nothing here clears any
     * loading state the view shows for settlement logs.
     */
    override fun getSettlementData(page: Int) {
        NetWorkFactory.get().settlementLog(body = BaseRequestBean(data = RequestPage(page))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<OrderSettlementData>() {
            override fun doOnNext(data: OrderSettlementData?, msg: String) {
                data?.let {
                    mView?.onSettlementData(data)
                }

            }

            override fun doOnNoData(msg: String) {

            }
        })
    }


    override fun getAccountaData(page: Int, refreshState: Int) {
        NetWorkFactory.get().account(body = BaseRequestBean(data = RequestAccount(page))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Account>() {
            // Each observer captures its own refreshState and hands it back unchanged, so
            // overlapping refresh and load-more requests each end their own indicator.
            override fun doOnNext(data: Account?, msg: String) {
                if (data != null) {
                    mView?.onDownSuccessData(refreshState, data)
                } else {
                    mView?.onDownDefeat(refreshState)
                }

            }

            // A no-data response is treated as a failure, so the view still stops its refresh
            // indicator.
            override fun doOnNoData(msg: String) {
                mView?.onDownDefeat(refreshState)
            }

        })
    }


}
