/*
 * Shows a countdown in one of two text views from an inflated layout, ticking once a second on a
 * handler. setTime and setTime1 format the given seconds with getTime and show that string at
 * once. They then parse it back into the shared hour, minute and second fields and post runnable
 * or runnable1 for one second later. Each tick calls computeTime to step the fields down by one
 * second and rewrites its own text view, until all fields reach zero, when the view shows "0" and
 * the tick stops rescheduling. Both countdowns share the same fields and handler, so starting one
 * cancels the other.
 */
package com.app.ganggoubao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class CountDownView : LinearLayout {
    /*天时分秒*/
    private var mSecond: Long = 0

    private var mDay: Long = 10

    private var mHour: Long = 10

    private var mMin: Long = 30

    private val isRun = true


    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @SuppressLint("HandlerLeak")
    private val timeHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                computeTime()
                findViewById<TextView>(R.id.tv_text).text =
                    "剩余时间：" + "" + mHour + ":" + mMin + ":" + mSecond

                if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                    findViewById<TextView>(R.id.tv_text).text = "0"
                }
            } else {
                computeTime()
                findViewById<TextView>(R.id.tv_text_1).text =
                    "剩余时间：" + "" + mHour + ":" + mMin + ":" + mSecond

                if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                    findViewById<TextView>(R.id.tv_text_1).text = "0"
                }
            }
        }
    }

    init {
        initView()
    }

    private fun initView() {
        // Inflates into this layout, so tv_text and tv_text_1 become children that later
        // findViewById calls can reach.
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this)
    }

    fun setTime(second: Int) {
        // Clears every pending tick on the shared handler, including a running setTime1 countdown,
        // so only one runnable decrements the shared fields.
        timeHandler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_text).text = "剩余时间：" + getTime(second)
        // Splitting on colons gives two parts when there are no hours and 10 to 59 minutes, e.g.
        // 754 becomes "12:34", so mMin is 12 and mSecond is 34. The other inputs give three parts,
        // e.g. 3725 becomes "01:02:05".
        val list = getTime(second).split(":")
        // The formatted time has no day part, so the day counter starts at zero
        mDay = 0
        when (list.size) {
            1 -> {
                mHour = 0
                mMin = 0
                mSecond = list[0].toLong()
            }
            2 -> {
                mHour = 0
                mMin = list[0].toLong()
                mSecond = list[1].toLong()
            }
            3 -> {
                mHour = list[0].toLong()
                mMin = list[1].toLong()
                mSecond = list[2].toLong()
            }
        }
        // The first tick runs one second later; until then the padded string from getTime stays on
        // screen.
        startRun(1)
    }

    fun setTime1(second: Int) {
        // Same reset as setTime; this also cancels a running tv_text countdown, since both share
        // the handler and fields.
        timeHandler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_text_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_text_1).text = "剩余时间：" + getTime(second)
        val list = getTime(second).split(":")
        // The formatted time has no day part, so the day counter starts at zero
        mDay = 0
        when (list.size) {
            1 -> {
                mHour = 0
                mMin = 0
                mSecond = list[0].toLong()
            }
            2 -> {
                mHour = 0
                mMin = list[0].toLong()
                mSecond = list[1].toLong()
            }
            3 -> {
                mHour = list[0].toLong()
                mMin = list[1].toLong()
                mSecond = list[2].toLong()
            }
        }
        startRun(2)
    }

    /**
     * Splits seconds into hours, minutes and seconds with integer division and pads parts below 10
     * with a leading zero. The under-60 branch is the exception, returning e.g. "0:0:5" unpadded,
     * and the under-3600 branch with 10 or more minutes drops the hour part.
     */
    fun getTime(second: Int): String {
        if (second < 60) {
            return "0:0:$second"
        } else if (second < 3600) {
            val minStr = second / 60
            val secondStr = second - minStr * 60
            return if (minStr < 10) {
                if (secondStr < 10) {
                    "0:" + minStr + ":0" + secondStr
                } else {
                    "0:" + minStr + ":" + secondStr
                }
            } else {
                if (secondStr < 10) {
                    minStr.toString() + ":0" + secondStr
                } else {
                    minStr.toString() + ":" + secondStr
                }
            }
        } else {
            val hourStr = second / 3600
            // Minutes come from what remains after whole hours; for 3725 that is 125 / 60 = 2,
            // leaving 5 seconds.
            val minStr = (second - hourStr * 3600) / 60
            val secondStr = (second - hourStr * 3600) - minStr * 60
            return if (hourStr < 10) {
                if (minStr < 10) {
                    if (secondStr < 10) {
                        "0" + hourStr + ":0" + minStr + ":0" + secondStr
                    } else {
                        "0" + hourStr + ":0" + minStr + ":" + secondStr
                    }
                } else {
                    if (secondStr < 10) {
                        "0" + hourStr + ":" + minStr + ":0" + secondStr
                    } else {
                        "0" + hourStr + ":" + minStr + ":" + secondStr
                    }
                }
            } else {
                if (minStr < 10) {
                    if (secondStr < 10) {
                        hourStr.toString() + ":0" + minStr + ":0" + secondStr
                    } else {
                        hourStr.toString() + ":0" + minStr + ":" + secondStr
                    }
                } else {
                    if (secondStr < 10) {
                        hourStr.toString() + ":" + minStr + ":0" + secondStr
                    } else {
                        hourStr.toString() + ":" + minStr + ":" + secondStr
                    }
                }
            }
        }
    }

    private fun startRun(type: Int) {
        // Type 1 drives tv_text and type 2 drives tv_text_1; any other type starts nothing.
        when(type){
            1->{
                timeHandler.postDelayed(runnable, 1000)
            }
            2->{
                timeHandler.postDelayed(runnable1, 1000)
            }
        }

    }

    var runnable: Runnable = object : Runnable {
        override fun run() {
            computeTime()
            // Ticks print the raw field values without padding, so 1 hour 2 minutes 5 seconds
            // reads 1:2:5.
            findViewById<TextView>(R.id.tv_text).text =
                "剩余时间：" + "" + mHour + ":" + mMin + ":" + mSecond

            // With 2 seconds set, the first tick shows 0:0:1 and the second reaches all zeros,
            // shows "0" and does not repost.
            if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                findViewById<TextView>(R.id.tv_text).text = "0"
                // Countdown finished, stop ticking
                return
            }

            timeHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Same loop as runnable but for tv_text_1, started by setTime1 through startRun(2).
     */
    var runnable1: Runnable = object : Runnable {
        override fun run() {
            computeTime()
            findViewById<TextView>(R.id.tv_text_1).text =
                "剩余时间：" + "" + mHour + ":" + mMin + ":" + mSecond

            if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                findViewById<TextView>(R.id.tv_text_1).text = "0"
                // Countdown finished, stop ticking
                return
            }

            timeHandler.postDelayed(this, 1000)
        }
    }

    private fun computeTime() {
        // Returning at zero keeps the fields from going negative, so a tick that arrives after the
        // end leaves them unchanged.
        if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) return
        // Borrows like clock arithmetic: 1:00:00 becomes 0:59:59. An hour below zero wraps to 23
        // and takes one from mDay, which can only happen while mDay is above zero, because the
        // all-zero check returns first.
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            if (mMin < 0) {
                mMin = 59
                mHour--
                if (mHour < 0) {
                    mHour = 23
                    mDay--
                }
            }
        }
    }
}
