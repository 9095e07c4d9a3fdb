/*
 * Counts down on a TextView: it is disabled, each second its text shows the seconds left on the
 * main thread, and on completion it is re-enabled.
 */
package com.privovel.newsongqian.utils

import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

fun TextView.countDown(count: Long = 60): Disposable {
    isEnabled = false//倒计时结束前不可点击
    return Observable.interval(1, TimeUnit.SECONDS).take(count).map {
            // With count 60, ticks 0..59 display as 59 down to 0.
            count - it - 1
        }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = {
                    text= "重新获取${it}s"
                },
                onComplete = {
                    isEnabled = true
                    text= "获取验证码"
                }
        )
}
