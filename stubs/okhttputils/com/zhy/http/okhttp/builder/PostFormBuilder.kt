// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry): builds a form
// POST (no fields are added by the app, so the form body is empty).
package com.zhy.http.okhttp.builder

import com.zhy.http.okhttp.request.RequestCall
import okhttp3.FormBody
import okhttp3.Request

class PostFormBuilder {
    private var url: String? = null

    fun url(url: String): PostFormBuilder {
        this.url = url
        return this
    }

    fun build(): RequestCall {
        val target = url ?: throw IllegalArgumentException("url can not be null.")
        return RequestCall(Request.Builder().url(target).post(FormBody.Builder().build()).build())
    }
}
