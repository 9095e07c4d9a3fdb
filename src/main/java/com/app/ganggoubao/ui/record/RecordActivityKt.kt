/*
 * Top-level helper that opens RecordActivity from any Context, exposed to Java as
 * RecordActivityKt.startRecordActivity.
 */
@file:JvmName("RecordActivityKt")

package com.app.ganggoubao.ui.record

import android.content.Context
import android.content.Intent

fun startRecordActivity(context: Context) {
    context.startActivity(Intent(context, RecordActivity::class.java));
}
