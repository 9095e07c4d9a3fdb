/*
 * Installs a click listener on the view whose forbidClick callback launches a new coroutine in the
 * given context (UI by default), which runs the suspending handler with the clicked view.
 */
package com.app.ganggoubao.utils

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.CoroutineContext

/**
 * 防重复点击的点击事件，点击后在指定的协程上下文中执行 handler
 */
fun View.onMClick(context: CoroutineContext = UI, handler: suspend CoroutineScope.(View?) -> Unit) {

    setOnClickListener(object : ForbidClickListener() {
        override fun forbidClick(v: View?) {
            // Each delivered click starts its own coroutine, and the returned Job is not kept, so
            // it cannot be cancelled from this code.
            launch(context) { handler(v) }
        }

    })
}
