/*
 * Adapts an RxJava Observer to the ISubscriber callbacks by unwrapping each HttpBaseBean response
 * and routing on its code. Success goes to doOnNext, two session codes clear the stored token and
 * restart at LoginActivity, and every other code goes to doOnNoData. Stream errors reach
 * doOnError, and the subscription's Disposable is kept in mDisposable.
 */
package com.app.ganggoubao.module.base

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.module.interf.ISubscriber
import com.app.ganggoubao.ui.login.login.LoginActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : Observer<HttpBaseBean<out T>>, ISubscriber<T> {

    override fun onComplete() {
        doOnCompleted()
    }

    override fun onError(e: Throwable) {
        // A null exception message is replaced by a fixed fallback text, so doOnError always
        // receives a non-null string.
        doOnError(e.message ?: "网络错误")
    }

    override fun onSubscribe(d: Disposable) {
        doOnSub(d)
    }

    override fun onNext(t: HttpBaseBean<out T>) {
        Log.e("Http","date="+t)
        // Only 200 counts as success, and data may still be null because HttpBaseBean defaults it
        // to null.
        when (t.code) {
            200 -> {

                doOnNext(t.data,t.msg)

            }
            -100->{
                // Both -100 and -99 blank TOKEN, start LoginActivity and finish all tracked
                // activities. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity
                // context.
                Toast.makeText(App.sContext, "请重新登入账号", Toast.LENGTH_SHORT).show()
                SPUtil.put(App.sContext,"TOKEN","")
                val intent = Intent(App.sContext, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.sContext.startActivity(intent)
                AppManage.INSTANT.finishAllActivity()
            }
            -99->{//账号已被冻结

                Toast.makeText(App.sContext, "账号已被冻结", Toast.LENGTH_SHORT).show()
                SPUtil.put(App.sContext,"TOKEN","")
                val intent = Intent(App.sContext, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.sContext.startActivity(intent)
                AppManage.INSTANT.finishAllActivity()
            }
            else -> {
                // The toast is skipped for an empty message, for one containing the fixed
                // network-error text, or when isShowMsg() is false. The message is logged and
                // doOnNoData runs in every case.
                if (!TextUtils.isEmpty(t.msg) && !t.msg.contains("网络异常") && isShowMsg())
                    Toast.makeText(App.sContext, t.msg, Toast.LENGTH_SHORT).show()
                Log.i("ObserverLOG", t.msg)
                doOnNoData(t.msg)
            }
        }
    }

    override fun doOnSub(d: Disposable) {
        mDisposable = d
    }

    override fun doOnCompleted() {

    }

    override fun doOnError(msg: String) {

    }
    /**
     * It is set only by doOnSub, so reading it before onSubscribe, or after an override that skips
     * super, throws UninitializedPropertyAccessException.
     */
    lateinit var mDisposable: Disposable
}
