/*
 * Opens the offline activities screen from any Context with an explicit Intent that carries no
 * extras.
 */
@file:JvmName("OfflineActivitiesActivityKt")

package com.app.ganggoubao.ui.personal.home.offlineactivities

import android.content.Context
import android.content.Intent

fun startOfflineActivitiesActivity(context: Context) {
    context.startActivity(Intent(context, OfflineActivitiesActivity::class.java))
}
