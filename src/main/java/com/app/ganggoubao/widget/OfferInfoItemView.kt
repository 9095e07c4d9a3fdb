/*
 * Inflates offer_info_item_view into itself from each of its three constructors and adds no
 * behaviour of its own, so the layout alone decides what this view shows.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.app.ganggoubao.R

class OfferInfoItemView : LinearLayout {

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

    private fun initView(){
        // Using this as the root makes the inflated children direct children of this view.
        LayoutInflater.from(context).inflate(R.layout.offer_info_item_view, this);
    }
}
