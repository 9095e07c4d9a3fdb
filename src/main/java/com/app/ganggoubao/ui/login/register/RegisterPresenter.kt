/*
 * Turns registration and code-send requests into network calls through NetWorkFactory, running
 * them on the IO scheduler and delivering results to the view on the main thread. Register wraps
 * the form fields in a BaseRequestBean without time or sign. SendCode builds a signed request from
 * a seconds timestamp, the device ANDROID_ID and an MD5 fingerprint. Results reach the view only
 * through the BaseObserver overrides, and mView?. skips them when no view is attached.
 */
package com.app.ganggoubao.ui.login.register

import android.provider.Settings
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestRegister
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.MD5Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterPresenter : BasePresenterImpl<RegisterContract.View>(), RegisterContract.Presenter {
    override fun Register(mobile: String, code: String, password: String, inv_code: String) {
        val observable = NetWorkFactory.get()
            .register(BaseRequestBean<RequestRegister>(data = RequestRegister(mobile, code, password, inv_code)))
        val observer = object : BaseObserver<UserInfo>() {
            override fun doOnNext(data: UserInfo?, msg: String) {
                if (data != null)
                    mView?.OnResSucessData(data)
            }

            override fun doOnNoData(msg: String) {
                mView?.OnResDefeat()
            }

        }
        // Network work runs on IO and callbacks run on the main thread, which the view needs
        // because its callbacks change buttons.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    override fun SendCode(mobile: String, type: String) {
        // Request is signed with the timestamp; the verification hash binds timestamp, device id and phone number
        val time=System.currentTimeMillis() / 1000
        val sign=getSign(time.toString()+"SIGN_SALT_PLACEHOLDER")
        val devid=Settings.Secure.getString(App.sContext.contentResolver, Settings.Secure.ANDROID_ID);
        // The concatenation order is timestamp, device id, phone, then the constant, e.g. "12345"
        // + devid + mobile + constant; reordering the parts yields a different MD5.
        val finger= MD5Utils.md5(time.toString()+devid+mobile+"VERIFY_SALT_PLACEHOLDER")
        val re=RequestSendCode(mobile, type, devid, finger)
        val observable = NetWorkFactory.get()
            .sendVerCode(BaseRequestBean<RequestSendCode>(time, sign, re))
        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.OnSucessData()
            }

            override fun doOnNoData(msg: String) {

            }

        }
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
