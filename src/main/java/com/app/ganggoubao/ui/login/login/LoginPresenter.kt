/*
 * Builds the login and verification-code requests and sends them through NetWorkFactory on the IO
 * scheduler. Results are handed to the view on the main thread. Both login methods read the stored
 * RegistrationID through the view cast to an Activity. SendCode also signs its envelope with the
 * current time in seconds and hashes the device ID and mobile number into its payload. Responses
 * without data are ignored by every call.
 */
package com.app.ganggoubao.ui.login.login

import android.app.Activity
import android.provider.Settings

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestLogin
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.MD5Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenterImpl<LoginContract.View>(), LoginContract.Presenter {
    override fun LoginforCode(mobile: String, code: String) {
        // The code fills both credential slots of RequestLogin. mView must be attached and be an
        // Activity, or the cast throws before any request is sent.
        NetWorkFactory.get().loginforCode(BaseRequestBean(data = RequestLogin(mobile,code, code,SPUtil.getString(mView as Activity,"RegistrationID"))))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfo>() {
                    override fun doOnNext(data: UserInfo?, msg: String) {
                        // A success with a null body is dropped, so onSucessData only ever gets a
                        // non-null UserInfo.
                        if (data != null) {
                            mView?.onSucessData(data)
                        }

                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

    override fun SendCode(mobile: String, type: String) {
        // Seconds since the epoch: 12345678 ms becomes 12345. The same seconds value goes into the
        // envelope and into both hashes.
        val timestamp_int = System.currentTimeMillis() / 1000
        val timestamp = timestamp_int.toString()
        // Hashing the timestamp with a salt produces the envelope signature, which is passed as
        // the second BaseRequestBean argument.
        val md5 = (timestamp + "<SIGN_SALT>").getSign()

        // ANDROID_ID serves as the device identifier and is sent in the payload as well as mixed
        // into the hash.
        val sendCode = App.sContext.contentResolver.let {
            Settings.Secure.getString(it,
                    Settings.Secure.ANDROID_ID)
        }

        // verification value binds the timestamp, device id and mobile number
        val sign = MD5Utils.md5(timestamp_int.toString() + sendCode + mobile + "<VERIFICATION_SALT>")
        // Unlike the login calls, this envelope is built positionally, with the timestamp and
        // signature set.
        NetWorkFactory.get().sendVerCode(BaseRequestBean(timestamp_int, md5, RequestSendCode(mobile, type, sendCode, sign)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // Any successful response counts as sent; the body is not read.
                        mView?.onSucessDataCode()
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }


    override fun Login(mobile: String, password: String) {
        // Works like login by code, with the password in both credential slots. It needs the same
        // Activity-typed view for the preferences read.
        NetWorkFactory.get().login(BaseRequestBean(data = RequestLogin(mobile, password, password,SPUtil.getString(mView as Activity,"RegistrationID"))))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfo>() {
                    override fun doOnNext(data: UserInfo?, msg: String) {
                        if (data != null) {
                            mView?.onSucessData(data)
                        }
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }
}
