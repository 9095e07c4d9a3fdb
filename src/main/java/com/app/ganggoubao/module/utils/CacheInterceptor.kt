package com.app.ganggoubao.module.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor for the http cache. A response the server sends without a Cache-Control
 * header is marked cacheable for MAX_AGE seconds; a response that has one keeps it. OkHttp's
 * cache only stores GET responses, so POST calls always go to the server.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.header("Cache-Control") != null) {
            return response
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=$MAX_AGE")
                .build()
    }

    companion object {
        const val MAX_AGE = 60
    }
}
