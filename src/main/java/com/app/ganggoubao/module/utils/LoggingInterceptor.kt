package com.app.ganggoubao.module.utils

import android.util.Log

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Where HttpLoggingInterceptor writes its lines: each request and response line, header and body
 * goes to logcat under the tag "Http".
 */
class LoggingInterceptor : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Log.i("Http", message)
    }
}
