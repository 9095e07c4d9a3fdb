package com.app.ganggoubao.module.interf

import io.reactivex.disposables.Disposable

/**
 * The callbacks BaseObserver routes a response to. doOnNext gets the data of a code-200 response
 * (data may be null) with its msg; doOnNoData gets the msg of any other code. isShowMsg decides
 * whether that msg is also shown as a toast; it is true unless an observer turns it off.
 */
interface ISubscriber<T> {

    fun doOnSub(d: Disposable)

    fun doOnNext(data: T?, msg: String)

    fun doOnError(msg: String)

    fun doOnNoData(msg: String)

    fun doOnCompleted()

    fun isShowMsg(): Boolean = true
}
