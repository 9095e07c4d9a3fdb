/*
 * Counts down a number of seconds in one of two inflated text views, ticking once a second on a
 * Handler. setTime or setTime1 formats the seconds with getTime, parses that string back into
 * hour, minute and second fields, and posts runnable or runnable1, which calls computeTime, writes
 * the value and reposts itself until it reaches zero. Both countdowns share those fields, and each
 * setter first clears every pending callback, so only the latest one advances. mRunType lets a
 * reattached view restart the countdown that detaching cancelled.
 */
package com.app.ganggoubao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class CountDownView2 : LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Both texts are set to white in code, over any colour the layout gives them.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.count_down_view2, this)
        findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tv_text_1).setTextColor(Color.parseColor("#ffffff"))
    }

    /** Shows the remaining time on tv_text and starts counting it down.
     * @param second remaining time in seconds
     */
    fun setTime(second: Int) {
        // Clears pending ticks of either countdown before the shared fields are overwritten.
        timeHandler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_text).text = getTime(second)
        // The fields come from parsing the formatted text; only 600 to 3599 seconds give two
        // parts, e.g. 605 gives "10:05", so hour 0, minute 10, second 5.
        var array = getTime(second).split(":")
        when (array.size) {
            1 -> {

                mSecond = array[0].toLong()
                mMin = 0
                mHour = 0
            }
            2 -> {

                mSecond = array[1].toLong()
                mMin = array[0].toLong()
                mHour = 0
            }
            3 -> {
                mSecond = array[2].toLong()
                mMin = array[1].toLong()
                mHour = array[0].toLong()
            }
            else -> {
            }

        }
        startRun(1)
    }

    /**
     * Same as setTime but for tv_text_1 and runnable1; it also cancels a countdown started by
     * setTime.
     */
    fun setTime1(second: Int) {
        timeHandler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_text_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_text_1).text = getTime(second)
        var array = getTime(second).split(":")
        when (array.size) {
            1 -> {

                mSecond = array[0].toLong()
                mMin = 0
                mHour = 0
            }
            2 -> {

                mSecond = array[1].toLong()
                mMin = array[0].toLong()
                mHour = 0
            }
            3 -> {
                mSecond = array[2].toLong()
                mMin = array[1].toLong()
                mHour = array[0].toLong()
            }
            else -> {
            }

        }
        startRun(2)
    }

    /**
     * Padding depends on the range: 5 gives "0:0:5", 307 gives "0:5:07", 605 gives "10:05" and
     * 3725 gives "01:02:05".
     */
    fun getTime(sec: Int): String {
        var mString = ""

        if (sec < 60) {
            mString = "0:0:$sec"
            return mString
        }
        if (sec < 3600) {
            var min = sec / 60
            var sec = sec - min * 60
            if (min < 10) {
                if (sec < 10) {
                    mString = "0:$min:0$sec"
                } else {
                    mString = "0:$min:$sec"
                }
            } else {
                if (sec < 10) {
                    mString = "$min:0$sec"
                } else {
                    mString = "$min:$sec"
                }

            }

        } else {
            // Here min holds the seconds left after whole hours and the shadowing sec holds
            // minutes: for 3725, hour is 1, min is 125, sec is 2 and s is 5.
            var hour = sec / 3600
            var min = (sec - hour * 3600)
            var sec = min / 60
            var s = min - sec * 60
            if (hour < 10) {
                if (sec < 10) {
                    if (s < 10) {
                        mString = "0${hour}:0$sec:0$s"
                    } else {
                        mString = "0${hour}:0$sec:$s"
                    }
                } else {
                    if (s < 10) {
                        mString = "0${hour}:$sec:0$s"
                    } else {
                        mString = "0${hour}:$sec:$s"
                    }
                }
            } else {
                if (sec < 10) {
                    if (s < 10) {
                        mString = "${hour}:0$sec:0$s"
                    } else {
                        mString = "${hour}:0$sec:$s"
                    }
                } else {
                    if (s < 10) {
                        mString = "${hour}:$sec:0$s"
                    } else {
                        mString = "${hour}:$sec:$s"
                    }
                }

            }
        }

        return mString
    }

    /**
     * The type is stored first so onAttachedToWindow can restart the same countdown; types other
     * than 1 and 2 post nothing.
     */
    private fun startRun(type: Int) {
        mRunType = type
        when (type) {
            1 -> timeHandler.postDelayed(runnable, 1000)
            2 -> timeHandler.postDelayed(runnable1, 1000)
        }
    }

    /**
     * setTime and setTime1 overwrite hour, minute and second but leave mDay as it is.
     */
    private var mSecond: Long = 0
    private var mMin: Long = 30
    private var mHour: Long = 10
    private var mDay: Long = 10
    private val isRun = true
    /**
     * 0 means idle, 1 drives tv_text and 2 drives tv_text_1; the runnables reset it to 0 when the
     * time reaches zero.
     */
    private var mRunType = 0

    /**
     * Detaching keeps the fields, so an unfinished countdown resumes from its remaining time after
     * a fresh one-second delay.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mRunType != 0) {
            timeHandler.removeCallbacksAndMessages(null)
            startRun(mRunType)
        }
    }

    override fun onDetachedFromWindow() {
        timeHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
    /**
     * Subtracts one second with borrow: 1:0:0 becomes 0:59:59, and hours that drop below zero wrap
     * to 23 and take one from mDay.
     */
    fun computeTime() {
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

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view. Messages with
     * what 1 tick tv_text and any other what ticks tv_text_1, and "0" appears only when mDay is
     * zero as well.
     */
    @SuppressLint("HandlerLeak")
    private val timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                computeTime()
                findViewById<TextView>(R.id.tv_text).text =
                    "${mHour}:${mMin}:${mSecond}"
                if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                    findViewById<TextView>(R.id.tv_text).text = "0"
                }
            } else {
                computeTime()
                findViewById<TextView>(R.id.tv_text_1).text =
                    "${mHour}:${mMin}:${mSecond}"
                if (mDay == 0L && mHour == 0L && mMin == 0L && mSecond == 0L) {
                    findViewById<TextView>(R.id.tv_text_1).text = "0"
                }
            }

        }
    }
    var runnable: Runnable = object : Runnable {
        override fun run() {
            computeTime()
            // Shown without zero padding, e.g. 1:2:5. The text becomes "0" when hour, minute and
            // second all reach zero.
            findViewById<TextView>(R.id.tv_text).text = "${mHour}:${mMin}:${mSecond}"
            if (mHour == 0L && mMin == 0L && mSecond == 0L) {
                findViewById<TextView>(R.id.tv_text).text = "0"
                mRunType = 0
                return
            }
            // Reposts until zero; removeCallbacksAndMessages(null) in setTime, setTime1 or on
            // detach also stops it.
            timeHandler.postDelayed(this, 1000)

        }
    }
    /**
     * Mirrors runnable for tv_text_1, ending when hour, minute and second are all zero regardless
     * of mDay.
     */
    var runnable1: Runnable = object : Runnable {
        override fun run() {
            computeTime()
            findViewById<TextView>(R.id.tv_text_1).text =
                "${mHour}:${mMin}:${mSecond}"
            if (mHour == 0L && mMin == 0L && mSecond == 0L) {
                findViewById<TextView>(R.id.tv_text_1).text = "0"
                mRunType = 0
                return
            }
            timeHandler.postDelayed(this, 1000)

        }
    }
}
