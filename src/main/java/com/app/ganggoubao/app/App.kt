package com.app.ganggoubao.app

import android.app.Application
import android.content.Context

import com.tencent.bugly.Bugly

/**
 * The Application: keeps the process-wide application and context for the rest of the code, and
 * starts Bugly, whose Bugly.applicationContext some screens read.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        sApplication = this
        sContext = applicationContext
        // Bugly.init stores the application context in Bugly.applicationContext.
        Bugly.init(applicationContext, BUGLY_APP_ID, false)
    }

    companion object {
        const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

        lateinit var sApplication: App

        /**
         * The application context, set in onCreate.
         */
        @get:JvmName("sContext")
        lateinit var sContext: Context

        /**
         * The same context under the names some callers use.
         */
        val SContext: Context
            @JvmName("sContextAlias") get() = sContext

        fun getSContext(): Context = sContext
    }
}
