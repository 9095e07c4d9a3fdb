// Stand-in for the airsaid PickerView library's OnSimpleCitySelectListener
// (com.airsaid.pickerviewlibrary.listener, not served by any registry): told the province, city and
// area names chosen in a CityPickerView.
package com.airsaid.pickerviewlibrary.listener

abstract class OnSimpleCitySelectListener {
    open fun onCitySelect(prov: String?, city: String?, area: String?) {
    }
}
