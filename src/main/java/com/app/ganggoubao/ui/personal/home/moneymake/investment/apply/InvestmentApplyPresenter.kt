/*
 * Sends an investment work application built from seven string fields wrapped in a
 * BaseRequestBean, running the call on the io scheduler and the reply on the main thread. The view
 * only learns whether the reply carried data or not, through onApplyWork.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment.apply

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestApplyWork
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvestmentApplyPresenter : BasePresenterImpl<InvestmentApplyContract.View>(), InvestmentApplyContract.Presenter {

    override fun applyWork(work_id: String, amount: String, source: String, explain: String, enterprise: String, needs: String, time: String) {
        NetWorkFactory.get()
                .applyWork(body = BaseRequestBean(data = RequestApplyWork(work_id, amount, source, explain, enterprise, needs, time)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>(){
                    // Any reply with data counts as success; its content is ignored.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onApplyWork(true)
                    }

                    // A no-data reply is reported to the view as a failed application.
                    override fun doOnNoData(msg: String) {
                        mView?.onApplyWork(false)
                    }
                })
    }

}
