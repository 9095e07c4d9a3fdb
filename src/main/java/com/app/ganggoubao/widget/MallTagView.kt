/*
 * Renders a list of strings as a horizontal row of tag views inflated from item_mall_tag.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class MallTagView : LinearLayout {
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

    /**
     * Clears the old tags first, so each call replaces the row; an empty list leaves it empty, and
     * tags appear in list order.
     */
    fun setTagData(tags: List<String>) {
        removeAllViews()
        for (itemTag in tags) {
            createView(itemTag)
        }
    }

    fun createView(text: String) {
        var view = LayoutInflater.from(context).inflate(R.layout.item_mall_tag, this, false)
        // If the layout root is not a TextView, the view is still added, only without the text.
        if (view is TextView) {
            view.text = text
        }
        addView(view)
    }
}
