/*
 * Shows a horizontal row of tags, with one view inflated from item_order_tag per string.
 * setTagData clears the old children first, so each call replaces the row, and an empty list
 * leaves it blank.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.app.ganggoubao.R

class OrderTagView : LinearLayout{
    constructor(context: Context?) : super(context){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView(){
        this.orientation = LinearLayout.HORIZONTAL
    }

    fun setTagData(tags : List<String>){
        removeAllViews()
        tags.forEach {
            createView(it)
        }
    }

    fun createView(text : String){
        // Passing attachToRoot false lets this view supply the layout params without adding the
        // child yet. addView below then attaches it once.
        val v = LayoutInflater.from(context).inflate(R.layout.item_order_tag,this,false)
        // The text is set only when the layout's root is a TextView; otherwise the view is added
        // unchanged.
        if (v is TextView){
            v.text = text
        }
        this.addView(v)
    }
}
