/*
 * Sends the unbind request with an empty RequestBean payload on the IO scheduler and delivers the
 * result on the main thread. The view is called back only when the response carries data.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipayinfo

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AliPayInfoPresenter : BasePresenterImpl<AliPayInfoContract.View>(),AliPayInfoContract.Presenter {


    override fun removeBindAlipay() {
        NetWorkFactory.get()
                .removeBindAlipay(body = BaseRequestBean(
                        data = RequestBean())
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<Any>(){
                    // A no-data response is ignored here, so neither the toast nor finish happens
                    // and the screen stays open.
                    override fun doOnNoData(msg: String) {

                    }
                    // A null data payload also gives no callback; mView is null-checked because no
                    // view may be attached when the response arrives.
                    override fun doOnNext(data: Any?, msg: String) {
                        if (data!=null){
                            mView?.onRemoveBindAlipay()
                        }
                    }
                })
    }
}
