// Stand-in for the KAndroid library (com.pawegio.kandroid, not served by any registry): its top-level
// runOnUiThread { }, which runs the block on the main thread by posting it to the main looper.
package com.pawegio.kandroid

import android.os.Handler
import android.os.Looper

fun runOnUiThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}
