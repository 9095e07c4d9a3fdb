/*
 * Builds request bodies for the bind screen and sends them through the API from NetWorkFactory on
 * an IO thread. Results are delivered on the main thread, where they reach the view. bindAlipay
 * sends only the form data, while sendCode adds a timestamp in seconds, a salted sign and a hash
 * tied to the device. Empty results end in doOnNoData, which gives the view no callback in either
 * request.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay

import android.provider.Settings

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBindAlipay
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.MD5Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindingAliPayPresenter : BasePresenterImpl<BindingAliPayContract.View>(), BindingAliPayContract.Presenter {

    override fun bindAlipay(real_name: String, id_card: String, mobile: String, vcode: String) {
        val bindBaseBean = BaseRequestBean<RequestBindAlipay>(data = RequestBindAlipay(real_name, id_card, mobile, vcode))
        NetWorkFactory.get()
            .bindAlipay(body = bindBaseBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // The success screen opens only when the response carries data.
                    data?.let { mView?.onBindAlipay() }
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun sendCode(mobile: String, type: String) {

        // Whole seconds since the epoch; for example, 12_345 ms gives 12.
        val time = System.currentTimeMillis() / 1000
        // Request signature: timestamp plus salt
        val sign = getSign(time.toString() + "YOUR_SIGN_SALT")


        val device_id = Settings.Secure.getString(App.sContext.contentResolver, Settings.Secure.ANDROID_ID)
        // Hashes the time, device ID, mobile number and salt, joined in that order with no
        // separators; the same time and device_id also go into the body next to the hash.
        val verification_sign = MD5Utils.md5(time.toString() + device_id + mobile + "YOUR_VERIFICATION_SALT")

        // Unlike the bind request, this one passes time and sign explicitly.
        val sendVerCodeBean = BaseRequestBean<RequestSendCode>(time, sign, RequestSendCode(mobile, type, device_id, verification_sign))
        NetWorkFactory.get()
            .sendVerCode(sendVerCodeBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // Unlike bindAlipay, this fires whether or not data is null.
                    mView?.onSucessCode()
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }
}
