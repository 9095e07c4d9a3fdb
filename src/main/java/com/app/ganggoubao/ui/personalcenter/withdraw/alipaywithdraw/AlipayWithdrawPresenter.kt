/*
 * Wraps the four withdraw fields in a RequestGetCash inside a BaseRequestBean, runs the getCash
 * call on the IO scheduler and delivers the result on the main thread.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipaywithdraw

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestGetCash
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlipayWithdrawPresenter : BasePresenterImpl<AlipayWithdrawContract.View>(), AlipayWithdrawContract.Presenter {

    override fun getCash(type: String, money: String, bank_id: String, money_password: String) {
        NetWorkFactory.get()
                .getCash(body = BaseRequestBean(
                                data = RequestGetCash(type, money, bank_id, money_password))
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData(msg: String) {
                    }
                    // Unlike the unbind presenter, this reports success even when data is null, so
                    // any response reaching doOnNext closes the screen. doOnNoData does nothing,
                    // so that path leaves the screen open.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onGetCash()
                    }
                })
    }
}
