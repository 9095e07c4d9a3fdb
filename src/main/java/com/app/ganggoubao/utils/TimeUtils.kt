package com.app.ganggoubao.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns the server's times ("yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd") into day strings. A
 * time that parses as neither is returned unchanged.
 */
object TimeUtils {

    /** "2019-03-08 12:00:00" becomes "2019-03-08". */
    fun string2YMD(time: String?): String = reformat(time, "yyyy-MM-dd")

    /** "2019-03-08 12:00:00" becomes "2019年03月08日". */
    fun string2YMD2(time: String?): String = reformat(time, "yyyy年MM月dd日")

    /** "2019-03-08 12:00:00" becomes "2019.03.08". */
    fun string2YMD3(time: String?): String = reformat(time, "yyyy.MM.dd")

    /** Milliseconds since the epoch as "yyyy-MM-dd" in the device's time zone. */
    fun long2YMD(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    private fun reformat(time: String?, pattern: String): String {
        if (time.isNullOrEmpty()) return ""
        for (input in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                val date = SimpleDateFormat(input, Locale.CHINA).parse(time)
                return SimpleDateFormat(pattern, Locale.CHINA).format(date)
            } catch (e: ParseException) {
            }
        }
        return time!!
    }
}
