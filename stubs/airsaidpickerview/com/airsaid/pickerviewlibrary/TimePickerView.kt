// Stand-in for the airsaid PickerView library's TimePickerView (com.airsaid.pickerviewlibrary, not
// served by any registry): a dialog with year, month and day wheels (years 1900-2100, starting at the
// time set, else today); "确定" reports that day, at midnight, to the listener. The wheels' text size
// is the platform's.
package com.airsaid.pickerviewlibrary

import android.content.Context
import java.util.Calendar
import java.util.Date

class TimePickerView(private val context: Context, private val type: Type) {
    private var cyclic = false
    private var textSize = 0f
    private var time: Date? = null
    private var listener: OnTimeSelectListener? = null

    /** Whether the wheels wrap around. */
    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
    }

    fun setTextSize(size: Float) {
        textSize = size
    }

    fun setTime(date: Date?) {
        time = date
    }

    fun setOnTimeSelectListener(listener: OnTimeSelectListener?) {
        this.listener = listener
    }

    fun setOnTimeSelectListener(listener: (Date) -> Unit) {
        this.listener = object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?) = listener(date!!)
        }
    }

    fun show() {
        val start = Calendar.getInstance()
        if (time != null) start.time = time
        val year = newWheel(context)
        val month = newWheel(context)
        val day = newWheel(context)
        year.showLabels((START_YEAR..END_YEAR).map { "${it}年" }, cyclic)
        month.showLabels((1..12).map { "${it}月" }, cyclic)
        year.value = Math.min(Math.max(start.get(Calendar.YEAR), START_YEAR), END_YEAR) - START_YEAR
        month.value = start.get(Calendar.MONTH)
        val refreshDays = {
            val monthStart = Calendar.getInstance()
            monthStart.clear()
            monthStart.set(START_YEAR + year.value, month.value, 1)
            day.showLabels((1..monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)).map { "${it}日" }, cyclic)
        }
        refreshDays()
        day.value = Math.min(start.get(Calendar.DAY_OF_MONTH) - 1, day.maxValue)
        year.setOnValueChangedListener { _, _, _ -> refreshDays() }
        month.setOnValueChangedListener { _, _, _ -> refreshDays() }
        showWheelDialog(context, null, listOf(year, month, day)) {
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(START_YEAR + year.value, month.value, day.value + 1)
            listener?.onTimeSelect(picked.time)
        }
    }

    /** Which fields the picker offers. */
    enum class Type {
        YEAR_MONTH_DAY
    }

    interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?)
    }

    private companion object {
        const val START_YEAR = 1900
        const val END_YEAR = 2100
    }
}
