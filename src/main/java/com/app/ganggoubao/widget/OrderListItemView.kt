/*
 * Builds an order row as a LinearLayout that inflates order_list_item_item into itself when
 * constructed, then fills that row's child views through one of three setters. Each setter looks
 * up children by id on every call and writes labelled text into numbered lines, and sets the image
 * resource as the background of the TextView with id images. The setters only show or hide views
 * and never undo each other's changes. So if a reused instance is filled by several setters, it
 * keeps whatever visibility the earlier calls left.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R
import com.baidu.ocr.ui.util.DimensionUtil

/**
 * Every constructor calls initView, so instances built in code and instances inflated from XML get
 * the same children.
 */
class OrderListItemView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Inflates with this as the root, so the children are attached directly and the setters'
     * findViewById calls can find them.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.order_list_item_item, this)
    }

    /**
     * Adds 20dp of bottom padding to line3, converted to pixels with DimensionUtil.dpToPx.
     */
    fun setPersonalItemData(imgres: Int, strat: String, project_no: String, project_name: String, create_time: String){
        (findViewById(R.id.images) as TextView).setBackgroundResource(imgres)
        (findViewById(R.id.state) as TextView).setText(strat)
        (findViewById(R.id.line1) as TextView).setText("订单编号：$project_no")
        (findViewById(R.id.line2) as TextView).setText("项目名称：$project_name")
        (findViewById(R.id.line3) as TextView).setText("创建时间：$create_time")
        (findViewById(R.id.line3) as TextView).setPadding(0,0,0, DimensionUtil.dpToPx(20))
    }

    /**
     * Hides the state row and makes line5 and line6 visible. line2 uses unit_name itself as its
     * label, so unit_name "面积" with quantity "30" gives "面积：30".
     */
    fun setOrderData(imgres: Int, project_name: String, unit_name: String, quantity: String,
                          distance: String,  create_time: String, address: String){
        (findViewById(R.id.images) as TextView).setBackgroundResource(imgres)
        (findViewById(R.id.state_layout) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.line1) as TextView).setText("项目名称："+project_name)
        (findViewById(R.id.line2) as TextView).setText("$unit_name："+quantity)
        (findViewById(R.id.line3) as TextView).setText("距　　离："+distance)
        (findViewById(R.id.line5) as TextView).setText("发布时间："+create_time)
        (findViewById(R.id.line6) as TextView).setText("项目地址："+address)
        (findViewById(R.id.line5) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.line6) as TextView).visibility = View.VISIBLE
    }

    fun setBusinessItemData(imgres: Int, strat: String, project_no: String, project_name: String, create_time: String, count_down: Int){
        (findViewById(R.id.images) as TextView).setBackgroundResource(imgres)
        (findViewById(R.id.state) as TextView).setText(strat)
        (findViewById(R.id.line1) as TextView).setText("订单编号：$project_no")
        (findViewById(R.id.line2) as TextView).setText("项目名称：$project_name")
        (findViewById(R.id.line3) as TextView).setText("创建时间：$create_time")
        // When count_down is zero, line4 is left as it was rather than hidden. When it is nonzero,
        // the CountDownView is shown and given the value through setTime.
        if(count_down != 0){
            (findViewById(R.id.line4) as CountDownView).visibility = View.VISIBLE
            (findViewById(R.id.line4) as CountDownView).setTime(count_down)
        }
    }
}
