// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model, not served by any
// registry): an option that gives the text its wheel shows.
package com.bigkoo.pickerview.model

interface IPickerViewData {
    fun getPickerViewText(): String?
}
