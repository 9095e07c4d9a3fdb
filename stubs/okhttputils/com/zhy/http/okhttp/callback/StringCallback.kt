// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry): a callback that
// receives the response body as a string.
package com.zhy.http.okhttp.callback

import okhttp3.Call
import okhttp3.Response

abstract class StringCallback {

    abstract fun onError(call: Call, response: Response, e: Exception, id: Int)

    abstract fun onResponse(response: String, id: Int)

    fun parseNetworkResponse(response: Response, id: Int): String = response.body()?.string() ?: ""
}
