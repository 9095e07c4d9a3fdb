// Part of the stand-in for the airsaid PickerView library (com.airsaid.pickerviewlibrary, not served
// by any registry): the dialog of linked wheels (NumberPickers) that its pickers show.
package com.airsaid.pickerviewlibrary

import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

/** A picker wheel showing these labels (one blank entry when there are none), keeping its place where it can. */
internal fun NumberPicker.showLabels(labels: List<String>, cyclic: Boolean) {
    val shown = if (labels.isEmpty()) arrayOf("") else labels.toTypedArray()
    val keep = value
    displayedValues = null
    minValue = 0
    maxValue = shown.size - 1
    displayedValues = shown
    value = Math.min(Math.max(keep, 0), maxValue)
    wrapSelectorWheel = cyclic
}

internal fun newWheel(context: Context): NumberPicker = NumberPicker(context).apply {
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
}

/** Shows the wheels side by side in a dialog; "确定" runs onConfirm. */
internal fun showWheelDialog(context: Context, title: String?, wheels: List<NumberPicker>, onConfirm: () -> Unit) {
    val row = LinearLayout(context)
    row.orientation = LinearLayout.HORIZONTAL
    for (wheel in wheels) row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    val builder = AlertDialog.Builder(context)
        .setView(row)
        .setPositiveButton("确定") { _, _ -> onConfirm() }
        .setNegativeButton("取消", null)
    if (!title.isNullOrEmpty()) builder.setTitle(title)
    builder.show()
}
