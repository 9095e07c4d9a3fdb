/*
 * Sends a bank-card binding request and reports success back to the attached view.
 */
package com.app.ganggoubao.ui.personalcenter.bankcard

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBindBank
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankCardPresenter : BasePresenterImpl<BankCardContract.View>(), BankCardContract.Presenter {
    override fun BindBankCard(bank_user: String, bank_id_card: String, bank_mobile: String,bank_number :String) {
        val rol= BaseRequestBean(data = RequestBindBank(bank_user, bank_id_card, bank_mobile,bank_number))
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // onBindSuccess can touch views.
        NetWorkFactory.get().bindBank(body = rol).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
                    // A response without data is ignored, so the screen stays as it is and shows
                    // no message.
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: Any?, msg: String) {
                        // The safe call skips the callback when no view is attached.
                        mView?.onBindSuccess()
                    }
                })
    }
}
