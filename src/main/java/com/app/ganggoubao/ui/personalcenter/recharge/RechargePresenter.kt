/*
 * Performs the recharge screen's two network calls through NetWorkFactory, wrapping each payload
 * in BaseRequestBean. Each call subscribes on the io scheduler and observes on the Android main
 * thread, so view callbacks can touch widgets. BaseObserver splits each response into doOnNoData,
 * which is left empty here, and doOnNext. Only usable data reaches the view, and getMView()?.
 * skips the callback when no view is attached.
 */
package com.app.ganggoubao.ui.personalcenter.recharge

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestRecharge
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RechargePresenter:BasePresenterImpl<RechargeContract.View>(),RechargeContract.Presenter{

    /**
     * Passes payment straight through as payment_type; the activity always supplies an empty
     * string.
     */
    override fun getrecharge(amount: String, bank_id: String, payment: String) {
        NetWorkFactory.get().recharge(body = BaseRequestBean(
                data = RequestRecharge(amount = amount,bank_id = bank_id,payment_type = payment )
         )).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<RechargeBean>(){
                    override fun doOnNoData(msg: String) {

                    }
                    override fun doOnNext(data: RechargeBean?, msg: String) {
                        // A null order is dropped silently, so the screen never starts a payment
                        // for it.
                        if(data!=null){
                            getMView()?.onRecharge(data)
                        }
                    }
                })
    }

    override fun getBankCard(){

        NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<BanksBean>(){
                    override fun doOnNoData(msg: String) {

                    }
                    override fun doOnNext(data: BanksBean?, msg: String) {
                        // An empty card list is filtered out here, which lets onBankCardData index
                        // element 0 without checking.
                        if(data!=null&&data.list.isNotEmpty()){
                            getMView()?.onBankCardData(data)
                        }
                    }
                })

    }


}
