/*
 * Makes the password-reset network calls for ResetPawActivity. ResetPaw posts the phone, code and
 * passwords unchanged. SendCode first builds a signed request from a timestamp in seconds, the
 * device ANDROID_ID and the phone number. Both calls run on the IO scheduler, deliver on the main
 * thread and notify the view only on success.
 */
package com.app.ganggoubao.ui.setting.resetpaw

import android.provider.Settings

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestResetPaw
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.MD5Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ResetPawPresenter : BasePresenterImpl<ResetPawContract.View>(), ResetPawContract.Presenter {
    override fun ResetPaw(mobile: String, code: String, password: String, repassword: String) {
        NetWorkFactory.get().resetPassword(BaseRequestBean(data = RequestResetPaw(mobile,code,password,repassword))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(t: Any?, msg: String) {
                mView?.onResetSucessData()
            }

            override fun doOnNoData(msg: String) {

            }
        })
    }


    override fun SendCode(mobile: String,type: String) {
        // The time is in seconds, not milliseconds: for example, 12,345,678 ms becomes 12,345.
        // That same value goes into both signatures and the request bean, so all three match.
        val time: Long = System.currentTimeMillis() / 1000
        // The outer sign is getSign applied to the timestamp text followed by a fixed key string.
        val nsign: String = (time.toString() + "YOUR_SIGN_SECRET").getSign()//待加密1（时间戳+密钥）
        val androidId: String = Settings.Secure.getString(App.sContext.contentResolver, Settings.Secure.ANDROID_ID)
        // Joins timestamp, device id, phone and a second fixed key in that order before
        // MD5Utils.md5. The result is sent as the phone field, while the plain mobile is sent
        // alongside it.
        val phone: String = MD5Utils.md5(time.toString() + androidId + mobile + "YOUR_VERIFICATION_SECRET")//待加密2（时间戳+android_id+手机号+密钥）
        NetWorkFactory.get().sendVerCode(
                BaseRequestBean(
                        time,
                        nsign,
                        data = RequestSendCode(mobile, type, androidId, phone)
                )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(t: Any?, msg: String) {
                mView?.OnSucessData()
            }

            override fun doOnNoData(msg: String) {
            }
        })

    }
}
