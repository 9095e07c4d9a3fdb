/*
 * Sends the set and change pay-password requests through NetWorkFactory and reports success to the
 * attached view. Each method wraps its arguments in a BaseRequestBean and runs the call on the IO
 * scheduler. It then delivers the result on the Android main thread, where a BaseObserver forwards
 * success to mView.
 */
package com.app.ganggoubao.ui.setting.modifypaypaw

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestResetPayPaw
import com.app.ganggoubao.module.apibean.RequestSetPayPaw
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyPayPawPresenter :BasePresenterImpl<ModifyPayPawContract.View>(),ModifyPayPawContract.Presenter{
    /**
     * Both passwords go to the server as given, and this method does not compare them.
     */
    override fun setPayPassword(money_password: String, re_money_password: String) {
        NetWorkFactory.get().setPayPassword(body = BaseRequestBean(data = RequestSetPayPaw(money_password, re_money_password))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<Any>(){
            override fun doOnNext(t: Any?, msg: String) {
                // Only the success path touches the view, and the null-check on mView drops a
                // response that arrives with no view attached.
                mView?.onSetSuccessData()
            }

            override fun doOnNoData(msg: String) {
            }
        })

    }

    /**
     * Uses the same pipeline as setPayPassword, but the body also carries the current pay
     * password, and success calls onModifySucessData.
     */
    override fun ModifyPaw(curr_money_password: String, money_password: String, re_money_password: String) {
        NetWorkFactory.get().resetPayPassword(body = BaseRequestBean(data = RequestResetPayPaw(curr_money_password,money_password,re_money_password))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<Any>(){
            override  fun doOnNext(t: Any?, msg: String) {
                mView?.onModifySucessData()
            }
            override fun doOnNoData(msg: String) {

            }
        })
    }
}
