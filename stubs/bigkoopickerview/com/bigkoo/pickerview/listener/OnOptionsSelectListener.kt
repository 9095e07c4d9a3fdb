// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener, not
// served by any registry): told the index chosen on each wheel of an OptionsPickerView.
package com.bigkoo.pickerview.listener

import android.view.View

interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
