package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class OrderMoneyItemView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.order_money_item_view, this)
    }

    /**
     * Hides tab_3 and tab_6, then fills tab_1 and tab_2. For example, ymoney "100" is shown as
     * "¥100".
     */
    fun setData(ymoney: String, wmoney: String){
        (findViewById(R.id.tab_3) as TextView).visibility = View.GONE
        (findViewById(R.id.tab_6) as TextView).visibility = View.GONE
        (findViewById(R.id.tab_1) as TextView).text = "\u00a5"+ymoney
        (findViewById(R.id.tab_2) as TextView).text = "\u00a5"+wmoney
    }

    /**
     * Sets the text of tab_3 but does not change its visibility. If the two-argument overload ran
     * earlier on the same instance, tab_3 stays hidden.
     */
    fun setData(ymoney: String, wmoney: String, bzj: String){
        (findViewById(R.id.tab_1) as TextView).text = "\u00a5"+ymoney
        (findViewById(R.id.tab_2) as TextView).text = "\u00a5"+wmoney
        (findViewById(R.id.tab_3) as TextView).text = "\u00a5"+bzj
    }
}
