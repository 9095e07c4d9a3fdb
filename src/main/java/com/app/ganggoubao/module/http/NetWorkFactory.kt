/*
 * Holds one shared Retrofit instance backed by an OkHttp client with a 10 MB disk cache in the app
 * cache directory, a cache network interceptor, full-body logging and a cookie jar.
 * NetWorkFactory.get() hands out an ApiServer proxy made from that instance, checking the base URL
 * first.
 */
package com.app.ganggoubao.module.http

import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.getBASE_URL
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.utils.CacheInterceptor
import com.app.ganggoubao.module.utils.CookieManage
import com.app.ganggoubao.module.utils.LoggingInterceptor

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkFactory private constructor() {

    /**
     * Holder is initialised on first access, so construction and the App.sApplication read wait
     * until get() is first called.
     */
    private object Holder {
        val INSTANCE = NetWorkFactory()
    }

    companion object {
        fun get() = Holder.INSTANCE.create()
    }

    /**
     * This is a var so that create() can swap in a rebuilt instance.
     */
    private var mRetrofit: Retrofit

    init {
        //设置缓存路径
        val httpCacheDirectory = File(App.sApplication.cacheDir, "httpCache")
        //设置缓存 10M
        val cache = Cache(httpCacheDirectory, 10 * 1024 * 1024)

        // The network interceptor sees only requests that reach the network, while the logging
        // interceptor sees every call, including cache hits.
        val okHttpClient = OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(CacheInterceptor())//拦截器设置缓存
                .addInterceptor(HttpLoggingInterceptor(LoggingInterceptor()).setLevel(HttpLoggingInterceptor.Level.BODY))//解析日志
                .cookieJar(CookieManage())
                .build()

        // Retrofit rejects a base URL whose path lacks a trailing slash. If getBASE_URL() differs
        // from HttpUrl's normalised text, the check in create() rebuilds Retrofit on every call.
        mRetrofit = Retrofit.Builder()
                .baseUrl(getBASE_URL())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    fun create(): ApiServer {
        // After setBASE_URL the shared Retrofit is rebuilt on the new base url (same client).
        if (mRetrofit.baseUrl().toString() != getBASE_URL()) mRetrofit = mRetrofit.newBuilder().baseUrl(getBASE_URL()).build()
        // Retrofit.create runs on every get(), so each caller receives a new proxy.
        return mRetrofit.create(ApiServer::class.java)
    }
}
