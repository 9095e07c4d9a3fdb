/*
 * Wraps the head_item layout as a header bar and hands callers its buttons, search field and
 * address area, along with setters for the title, content text and background. ShowLayout switches
 * which of the centre, title, address and search parts are visible. Each accessor looks its view
 * up by id on every call, so the views it returns are the ones inside this header.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class HeadItemView : LinearLayout {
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
        LayoutInflater.from(context).inflate(R.layout.head_item, this)

    }

    fun getLeftBtn(): View {
        return findViewById<ImageView>(R.id.left_btn)
    }

    fun getRigthBtn(): View {
        return findViewById<ImageView>(R.id.right_btn)
    }

    /**
     * Typed as EditText so callers can read or set the search text directly.
     */
    fun getSsBtn(): EditText {
        return findViewById<EditText>(R.id.Ss_Btn)
    }

    fun getAddress(): View {
        return findViewById<LinearLayout>(R.id.address)
    }

    // Property forms of these accessors, for callers that read them as properties.
    @get:JvmName("leftBtnView") val leftBtn: View get() = getLeftBtn()
    @get:JvmName("rigthBtnView") val rigthBtn: View get() = getRigthBtn()
    @get:JvmName("addressView") val address: View get() = getAddress()

    fun setContent(str: String) {
        findViewById<TextView>(R.id.tv_content).text=str
    }

    //设置标题
    fun setTitle(titles: String) {
        findViewById<TextView>(R.id.title).text=titles
    }

    //设置背景颜色
    fun setBgColor(color: Int) {
        findViewById<LinearLayout>(R.id.ll_item_head).setBackgroundColor(color)
    }

    /**
     * 显示哪个布局
     * type 0 center_layout       1 title         2 sslayout
     */
    fun ShowLayout(type: Int) {
        // Type 1 leaves address untouched, so it keeps whatever visibility an earlier call gave
        // it; any type other than 0, 1 or 2 changes nothing.
        when (type) {
            0 -> {
                findViewById<LinearLayout>(R.id.center_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.title).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sslayout).visibility = View.GONE
            }

            1 -> {

                findViewById<LinearLayout>(R.id.center_layout).visibility = View.GONE
                findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sslayout).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.sslayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.center_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.address).visibility = View.GONE
                findViewById<TextView>(R.id.title).visibility = View.GONE
            }
        }
    }
}
