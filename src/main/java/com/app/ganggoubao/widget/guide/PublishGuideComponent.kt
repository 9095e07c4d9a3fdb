/*
 * Supplies a guide-view overlay component for the publish guide, with fixed anchor and fit values,
 * no horizontal offset and a vertical offset of 65.
 */
package com.app.ganggoubao.widget.guide

import android.view.LayoutInflater
import android.view.View

import com.app.ganggoubao.R
import com.binioter.guideview.Component

class PublishGuideComponent:Component {
    override fun getAnchor(): Int {
        return 2
    }

    override fun getFitPosition(): Int {
        return 32
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 65
    }

    override fun getView(inflater: LayoutInflater?): View {
        // Inflated without a parent; a null inflater makes the !! throw.
        val view :View? = inflater?.inflate(R.layout.guide_publish, null)
        return view!!
    }

}
