/*
 * Loads one page of account data on the io scheduler and reports to the view on the main thread.
 * The caller's refreshState is passed back untouched so the view can end the matching refresh. A
 * null body and a no-data response are both reported through onDownDefeat, so the indicator is
 * stopped in either case.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的账户
 */
class NewMyAccountDetailPresenter : BasePresenterImpl<NewMyAccountDetailContract.View>(), NewMyAccountDetailContract.Presenter {

    override fun getAccountaData(page: Int, refreshState: Int) {
        NetWorkFactory.get().account(body = BaseRequestBean(data = RequestAccount(page))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Account>() {
            override fun doOnNext(data: Account?, msg: String) {
                if (data != null) {
                    mView?.onDownSuccessData(refreshState, data)
                } else {
                    mView?.onDownDefeat(refreshState)
                }

            }

            override fun doOnNoData(msg: String) {
                mView?.onDownDefeat(refreshState)
            }

        })
    }
}
