/*
 * A RecyclerView that scrolls itself on a timer and ignores touch input. start and stop share the
 * single mAutoTask subscription, and nothing else in the class disposes it.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class AutoScrollRecyclerView(mContext: Context, attrs: AttributeSet?) : RecyclerView(mContext, attrs) {

    private var mAutoTask: Disposable? = null

    /**
     * Disposing any live task first keeps at most one timer running, so repeated start calls
     * restart scrolling instead of speeding it up.
     */
    fun start() {
        mAutoTask?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
        // After a 1000 ms delay the timer ticks every 100 ms and each tick scrolls 20 px, so about
        // 200 px per second.
        mAutoTask = Observable.interval(1000, 100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                smoothScrollBy(0, 20)
            }
    }

    fun stop() {
        mAutoTask?.let {
            if (!it.isDisposed) {
                it.dispose()
                // The reference is cleared only when a live task was disposed; an already disposed
                // task stays referenced until start replaces it.
                mAutoTask = null
            }
        }
    }

    // Swallows all touches so the list only scrolls on its own
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
