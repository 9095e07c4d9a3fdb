// Stand-in for the airsaid PickerView library's CityPickerView (com.airsaid.pickerviewlibrary, not
// served by any registry): a dialog with linked province, city and area wheels over the regions in the
// app's assets/province_data.json (an array of provinces, each with "name" and an array of cities,
// each with "name" and an array of areas, given as names or objects with "name"); "确定" reports the
// three names to the listener.
package com.airsaid.pickerviewlibrary

import android.content.Context
import android.widget.Toast
import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener
import org.json.JSONArray
import org.json.JSONObject

class CityPickerView(private val context: Context) {
    private var listener: OnSimpleCitySelectListener? = null

    fun setOnCitySelectListener(listener: OnSimpleCitySelectListener?) {
        this.listener = listener
    }

    fun show() {
        val provinces = try {
            context.assets.open(ASSET).use { regions(JSONArray(it.readBytes().toString(Charsets.UTF_8))) }
        } catch (e: Exception) {
            emptyList<Region>()
        }
        if (provinces.isEmpty()) {
            Toast.makeText(context, "没有省市区数据", Toast.LENGTH_SHORT).show()
            return
        }
        val province = newWheel(context)
        val city = newWheel(context)
        val area = newWheel(context)
        val cities = { provinces[province.value].children }
        val areas = { cities().getOrNull(city.value)?.children ?: emptyList() }
        province.showLabels(provinces.map { it.name }, false)
        val refreshAreas = { area.showLabels(areas().map { it.name }, false) }
        val refreshCities = {
            city.showLabels(cities().map { it.name }, false)
            refreshAreas()
        }
        refreshCities()
        province.setOnValueChangedListener { _, _, _ -> refreshCities() }
        city.setOnValueChangedListener { _, _, _ -> refreshAreas() }
        showWheelDialog(context, null, listOf(province, city, area)) {
            listener?.onCitySelect(provinces[province.value].name, cities().getOrNull(city.value)?.name, areas().getOrNull(area.value)?.name)
        }
    }

    private class Region(val name: String, val children: List<Region>)

    private fun regions(array: JSONArray): List<Region> = (0 until array.length()).map { i ->
        val item = array.opt(i)
        if (item is JSONObject) Region(item.optString("name"), childArray(item)?.let { regions(it) } ?: emptyList())
        else Region(item?.toString() ?: "", emptyList())
    }

    /** The first array-valued field of a region: its cities or areas. */
    private fun childArray(region: JSONObject): JSONArray? {
        val keys = region.keys()
        while (keys.hasNext()) {
            val value = region.opt(keys.next())
            if (value is JSONArray) return value
        }
        return null
    }

    private companion object {
        const val ASSET = "province_data.json"
    }
}
