/*
 * Helpers for ApiServer calls: one subscribes a response Observable on the IO scheduler with
 * main-thread delivery to a BaseObserver, and the other wraps a string as a text/plain body.
 */
package com.app.ganggoubao.module.http

import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.HttpBaseBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Subscribing happens here and nothing is returned, so the subscription can be reached only
 * through the observer's mDisposable.
 */
fun <T> Observable<HttpBaseBean<T>>.observer(observer: BaseObserver<T>) {
   subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
}

/**
 * With no charset in the media type, OkHttp encodes the string as UTF-8 and adds that charset.
 */
fun String.toRequstBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"),this)
}
