/*
 * Posts the amount and purpose, both as the entered text, as a financing request and reports the
 * outcome to the view on the main thread.
 */
package com.app.ganggoubao.ui.personal.home.moneylend

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestApplyLoan
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 提交融资申请
 */
class MoneyLendPresenter : BasePresenterImpl<MoneyLendContract.View>(), MoneyLendContract.Presenter {

    override fun applyLoan(amount: String, purpose: String) {
        NetWorkFactory.get().applyLoan(
            body = BaseRequestBean(data = RequestApplyLoan(amount = amount, purpose = purpose)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Any data callback counts as success, whatever the body holds. Only doOnNoData
                // reports failure, and both pass the message through unchanged.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onLoanData(true, msg)
                }

                override fun doOnNoData(msg: String) {
                    mView?.onLoanData(false, msg)
                }
            })
    }
}
