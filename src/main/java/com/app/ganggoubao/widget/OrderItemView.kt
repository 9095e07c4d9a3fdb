/*
 * Order entry row: inflates its layout, exposes its type buttons and layouts, and reads and writes
 * the name, area, address and date fields as strings. Tapping the date field goes through
 * ForbidClickListener to ShowTimePickerView, which writes the chosen day back into that field.
 * Each field has both a get or set method and a Kotlin property that delegates to it.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airsaid.pickerviewlibrary.TimePickerView
import com.app.ganggoubao.R
import com.app.ganggoubao.utils.ForbidClickListener
import kotlinx.android.synthetic.main.order_item_item.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderItemView :LinearLayout{


    constructor(context: Context?) : super(context){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.order_item_item,this)

        // The handler is attached once at inflation; each tap then builds a new picker.
        entry_time.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                ShowTimePickerView(entry_time)
            }

        })
    }


    /**
     * 时间选择器
     */
    fun ShowTimePickerView(view: TextView) {
        // A fresh picker on every call, limited to year, month and day; nothing keeps a reference
        // to it after show().
        val pvTime = TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY)
        //时间选择后回调
        pvTime.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?) {
                // The pattern gives a four-digit year and a zero-padded two-digit month and day,
                // joined by hyphens.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val dateString = simpleDateFormat.format(date)
                // Writes into whichever TextView was passed in, so the picker can serve other
                // fields too.
                view.text = dateString
            }
        })
        pvTime.show()
    }

    /**
     * Inside the class, area resolves to the member property below rather than the synthetic view,
     * so this returns findViewById(R.id.area).
     */
    fun getArea():TextView{
        return area
    }
    // Property forms of these accessors, for callers that read them as properties.
    @get:JvmName("areaView") val area: TextView get() = findViewById(R.id.area)
    /**
     * Without the JvmName renames, each property's JVM getter or setter would have the same
     * signature as the explicit getX or setX method and clash with it.
     */
    @get:JvmName("oneLxView") val oneLx: TextView get() = getOneLx()
    @get:JvmName("oneLxLayoutView") val oneLxLayout: LinearLayout get() = getOneLxLayout()
    @get:JvmName("twoLxLayoutView") val twoLxLayout: LinearLayout get() = getTwoLxLayout()
    @get:JvmName("twoLxView") val twoLx: TextView get() = getTwoLx()
    @get:JvmName("entryNameText") val entryName: String get() = getEntryName()
    @get:JvmName("entryAddressText") @set:JvmName("entryAddressSet") var entryAddress: String get() = getEntryAddress(); set(value) = setEntryAddress(value)
    @get:JvmName("entryTimeText") @set:JvmName("entryTimeSet") var entryTime: String get() = getEntryTime(); set(value) = setEntryTime(value)
    /**
     * xmName reads through getEntryName and writes through setXmName, both on entry_name, so it
     * and entryName always show the same text.
     */
    @get:JvmName("xmNameText") @set:JvmName("xmNameSet") var xmName: String get() = getEntryName(); set(value) = setXmName(value)

    fun getOneLx():TextView{
        return LeiX_Btn
    }

    fun getOneLxLayout():LinearLayout{
        return LeiXLayout
    }

    fun getTwoLxLayout():LinearLayout{
        return TwoLxLayout
    }

    fun getTwoLx():TextView{
        return TwoLxbtn
    }
    fun getEntryName():String{
        return entry_name.text.toString()
    }

    fun getEntryAddress():String{
        return entry_address.text.toString()
    }

    fun getEntryTime():String{
        return entry_time.text.toString()
    }

    fun setOneLx(str : String){
        LeiX_Btn.text = str
    }

    fun setTwoLx(str: String){
        TwoLxbtn.setText(str)
    }

    fun setXmName(str: String){
        entry_name.setText(str)
    }

    /**
     * Goes through the area property, so the view is looked up by id on every call.
     */
    fun setArea(str: String){
        area.setText(str)
    }

    fun setEntryAddress(str: String){
        entry_address.setText(str)
    }

    fun setEntryTime(str: String){
        entry_time.setText(str)
    }

}
