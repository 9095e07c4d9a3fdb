/*
 * Shows a row of five star views inflated from item_discuss_star, checked up to the current
 * rating, and reports taps to a listener. setStar rebuilds the whole row each time it is called. A
 * tap only records the new rating and notifies the listener, so the checked states change only
 * when setStar is called again.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.app.ganggoubao.R

class DiscussStarView : LinearLayout {
    var mStarNumber = 1//星级 默认一
    var mDiscussStarListener: DiscussStarListener? = null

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

    private fun initView() {
        orientation = HORIZONTAL

    }

    fun setStar(num: Int) {
        mStarNumber = num
        removeAllViews()
        for (index in 1..5) {
            createView(index, mStarNumber)
        }
    }

    /**
     * Stars with index up to num are checked, e.g. num 3 checks stars 1 to 3. A click updates
     * mStarNumber only when a listener is set.
     */
    fun createView(index: Int, num: Int) {
        var view = LayoutInflater.from(context).inflate(R.layout.item_discuss_star, this, false)
        if (view is CheckedTextView) {
            view.isChecked = index <= num

        }

        view.setOnClickListener {
            mDiscussStarListener?.let {
                mStarNumber = index
                mDiscussStarListener?.onStarClick(index)
            }
        }
        addView(view)
    }

    //点击之后进度监听
    interface DiscussStarListener {
        fun onStarClick(index: Int)
    }

    fun setOnDiscussStarListener(discussStarListener: DiscussStarListener) {
        mDiscussStarListener = discussStarListener
    }

    fun getStarNumber(): Int {
        return mStarNumber
    }


}
