// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view, not served by any
// registry): a dialog with up to three linked wheels (NumberPickers): the first shows options1Items,
// the second the list of options2Items at the first's index, the third the list of options3Items at
// both indexes. "确定" reports the three indexes to the listener. An option's text is its
// getPickerViewText() when it has one, else its toString().
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.model.IPickerViewData

class OptionsPickerView<T>(private val context: Context, private val title: String?, private val listener: OnOptionsSelectListener) {
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null

    fun setPicker(options1Items: List<T>?, options2Items: List<List<T>>?, options3Items: List<List<List<T>>>?) {
        options1 = options1Items ?: emptyList<T>()
        options2 = options2Items
        options3 = options3Items
    }

    fun show() {
        val wheel1 = newWheel()
        val wheel2 = newWheel()
        val wheel3 = newWheel()
        val level2 = { options2?.getOrNull(wheel1.value) ?: emptyList<T>() }
        val level3 = { options3?.getOrNull(wheel1.value)?.getOrNull(wheel2.value) ?: emptyList<T>() }
        val refresh3 = { showLabels(wheel3, level3()) }
        val refresh2 = {
            showLabels(wheel2, level2())
            refresh3()
        }
        showLabels(wheel1, options1)
        refresh2()
        wheel1.setOnValueChangedListener { _, _, _ -> refresh2() }
        wheel2.setOnValueChangedListener { _, _, _ -> refresh3() }

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val wheels = mutableListOf(wheel1)
        if (options2 != null) wheels.add(wheel2)
        if (options3 != null) wheels.add(wheel3)
        for (wheel in wheels) row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The listener is given null as its view, unlike the library, which passes the clicked
        // button.
        val builder = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton("确定") { _, _ ->
                if (options1.isNotEmpty()) listener.onOptionsSelect(wheel1.value, wheel2.value, wheel3.value, null)
            }
            .setNegativeButton("取消", null)
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        builder.show()
    }

    private fun newWheel(): NumberPicker = NumberPicker(context).apply {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    private fun showLabels(wheel: NumberPicker, items: List<T>) {
        val shown = if (items.isEmpty()) arrayOf("") else items.map { label(it) }.toTypedArray()
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = shown.size - 1
        wheel.displayedValues = shown
        wheel.value = 0
        wheel.wrapSelectorWheel = false
    }

    private fun label(item: T): String {
        if (item is IPickerViewData) return item.getPickerViewText() ?: ""
        // Unlike the library, which uses toString() for an option that does not implement
        // IPickerViewData, a public getPickerViewText() method on any option is found and called
        // by reflection here.
        val getter = try {
            (item as Any?)?.javaClass?.getMethod("getPickerViewText")
        } catch (e: NoSuchMethodException) {
            null
        }
        return getter?.invoke(item)?.toString() ?: item.toString()
    }
}
