/*
 * Compound view that inflates a layout holding one TextView and exposes that TextView's text as a
 * plain string. Text and hint can come from XML attributes, but only the two-argument constructor
 * reads them, and it does so after inflation so the TextView already exists.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.app.ganggoubao.R

class AreaView : LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // Reads entries 0 and 1 of the SelectArea styleable by index and sets them as the
        // TextView's text and hint; a missing attribute gives null.
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectArea)
        mTypedArray?.apply {
            val title = getString(0)
            val hint = getString(1)
            findViewById<TextView>(R.id.tv).text = title
            findViewById<TextView>(R.id.tv).hint = hint
            recycle()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_area, this)
    }

    fun getText() = findViewById<TextView>(R.id.tv).text.toString()
    fun setText(input: String) {
        findViewById<TextView>(R.id.tv).text = input
    }

}
