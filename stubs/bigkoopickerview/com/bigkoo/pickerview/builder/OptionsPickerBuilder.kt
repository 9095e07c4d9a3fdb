// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview.builder, not served by
// any registry): collects the settings of an options picker and builds it; the listener is told the
// chosen indexes.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title: String? = null
    private var dividerColor = 0
    private var textColorCenter = 0
    private var contentTextSize = 0

    fun setTitleText(title: String?): OptionsPickerBuilder {
        this.title = title
        return this
    }

    /** Colour of the lines around the chosen row (the platform wheel keeps its own). */
    fun setDividerColor(color: Int): OptionsPickerBuilder {
        dividerColor = color
        return this
    }

    /** Colour of the chosen row's text (the platform wheel keeps its own). */
    fun setTextColorCenter(color: Int): OptionsPickerBuilder {
        textColorCenter = color
        return this
    }

    /** Size of the wheels' text (the platform wheel keeps its own). */
    fun setContentTextSize(size: Int): OptionsPickerBuilder {
        contentTextSize = size
        return this
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, title, listener)
}
