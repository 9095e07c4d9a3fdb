// Stand-in for the airsaid PickerView library's OptionsPickerView (com.airsaid.pickerviewlibrary, not
// served by any registry): shows the options given to setPicker as a list in a dialog (with the title
// and text size set); tapping one closes it and reports its index as options1 to the listener.
package com.airsaid.pickerviewlibrary

import android.app.AlertDialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class OptionsPickerView<T>(private val context: Context) {
    private var items: List<T> = emptyList()
    private var title: String? = null
    private var textSize = 0f
    private var listener: OnOptionsSelectListener? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    /** In sp. */
    fun setTextSize(size: Float) {
        textSize = size
    }

    fun setPicker(optionsItems: ArrayList<T>?) {
        items = optionsItems ?: emptyList<T>()
    }

    /** The listener in place when an option is tapped is the one told. */
    fun setOnOptionsSelectListener(listener: OnOptionsSelectListener?) {
        this.listener = listener
    }

    fun setOnOptionsSelectListener(listener: (Int, Int, Int) -> Unit) {
        this.listener = object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) = listener(options1, option2, options3)
        }
    }

    fun show() {
        val labels = items.map { it.toString() }
        val adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                if (textSize > 0f) (view as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                return view
            }
        }
        val builder = AlertDialog.Builder(context)
            .setAdapter(adapter) { _, which -> listener?.onOptionsSelect(which, 0, 0) }
            .setNegativeButton("取消", null)
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        builder.show()
    }

    interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, option2: Int, options3: Int)
    }
}
