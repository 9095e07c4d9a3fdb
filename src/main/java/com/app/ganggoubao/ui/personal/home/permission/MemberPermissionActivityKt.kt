/*
 * Opens MemberPermissionActivity from any Context; JvmName fixes the class name seen by Java
 * callers.
 */
@file:JvmName("MemberPermissionActivityKt")

package com.app.ganggoubao.ui.personal.home.permission

import android.content.Context
import android.content.Intent

fun startMemberPermissionActivity(context: Context) {
    val intent = Intent(context, MemberPermissionActivity::class.java)
    context.startActivity(intent)
}
