/*
 * Sends the two network requests behind the screen through NetWorkFactory, runs them on the io
 * scheduler and delivers results on the Android main thread. SendCode builds a signed request from
 * a Unix timestamp in seconds, a sign from getSign, and an MD5 digest over the timestamp, the
 * device ANDROID_ID, the mobile number and a fixed suffix. ForgetPayPaw wraps the code and both
 * passwords in a BaseRequestBean with only data set. Success results reach the view through mView
 * with ?. calls, so nothing is delivered while mView is null.
 */
package com.app.ganggoubao.ui.setting.forgetpaypaw

import android.provider.Settings

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestForgetPayPaw
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.MD5Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgetPayPawPresenter : BasePresenterImpl<ForgetPayPawContract.View>(),
    ForgetPayPawContract.Presenter {

    override fun ForgetPayPaw(code: String, money_password: String, re_money_password: String) {
        // Uses named arguments and sets only data, so the bean's timestamp and sign keep their
        // default values, unlike in SendCode.
        NetWorkFactory.get().forgetPayPassword(
            body = BaseRequestBean(
                data = RequestForgetPayPaw(
                    code, money_password, re_money_password
                )
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // Tells the view that the reset succeeded, which makes the activity show a toast
                // and finish.
                mView?.onForgetPayPawData()
            }

            override fun doOnNoData(msg: String) {
            }

        })
    }

    //发送验证码
    override fun SendCode(mobile: String, type: String) {
        // Integer division gives whole seconds; for example, 12345678 ms becomes 12345.
        val timestamp = System.currentTimeMillis() / 1000
        // The same timestamp feeds the sign, the digest and the request bean, so all three must
        // come from this one value.
        val sign = getSign(timestamp.toString() + "SIGN_SALT_PLACEHOLDER")

        val androidID = Settings.Secure.getString(
            App.sContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // The digest input is the concatenation of timestamp, androidID, mobile and suffix in that
        // order, and reordering it changes the MD5 value.
        val str = StringBuilder()
        str.append(timestamp)
        str.append(androidID)
        str.append(mobile)
        str.append("VERIFICATION_SALT_PLACEHOLDER")

        // Sends androidID in plain form alongside the digest computed from it.
        val requestSendCode = RequestSendCode(
            mobile, type, androidID, MD5Utils.md5(str.toString())
        )

        NetWorkFactory.get()
            .sendVerCode(BaseRequestBean(timestamp, sign, requestSendCode))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // Tells the view the code was sent, which disables send_code and starts its
                    // countdown.
                    mView?.OnSucessData()
                }

                override fun doOnNoData(msg: String) {
                }
            })

    }

}
