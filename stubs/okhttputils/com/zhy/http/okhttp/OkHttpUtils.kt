// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry):
// OkHttpUtils.post().url(..).build().execute(callback) sends the request with one shared okhttp3 client
// and calls the callback back on the main thread.
package com.zhy.http.okhttp

import com.zhy.http.okhttp.builder.PostFormBuilder
import okhttp3.OkHttpClient

object OkHttpUtils {
    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    @JvmStatic
    fun post(): PostFormBuilder = PostFormBuilder()
}
