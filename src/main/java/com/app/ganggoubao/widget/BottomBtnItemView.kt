/*
 * Compound view that inflates a fixed button-item layout into itself and hands callers the
 * TextView with id jdBtn, so they can configure it directly.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.app.ganggoubao.R

class BottomBtnItemView : LinearLayout {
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
        LayoutInflater.from(context).inflate(R.layout.bottom_btn_item_view, this)
    }

    /**
     * Looks the view up on each call; this works only because every constructor inflates the
     * layout first.
     */
    fun getJdBtn(): TextView {
        return findViewById(R.id.jdBtn)
    }

}
