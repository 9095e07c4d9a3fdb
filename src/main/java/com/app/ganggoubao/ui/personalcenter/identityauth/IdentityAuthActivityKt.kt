/*
 * Defines the intent extra key and value that mark the mall flow, and a launcher that opens
 * IdentityAuthActivity with them set.
 */
@file:JvmName("IdentityAuthActivityKt")

package com.app.ganggoubao.ui.personalcenter.identityauth

import android.content.Context
import android.content.Intent

val AUTH_FROM  = "auth_from"
val FROM_KAIDIAN = "from_kaidian"
fun startIdentityAuthActivityByMall(context: Context) {
    context.startActivity(Intent(context, IdentityAuthActivity::class.java).apply {
        putExtra(AUTH_FROM, FROM_KAIDIAN)
    })
}
