/*
 * Holds one keyword-list entry as a data class whose properties are all mutable Strings.
 */
package com.app.ganggoubao.module.apibean

/**
 * Equality, hashCode and copy use all fifteen fields, and numeric values such as lat, lng and
 * quantity stay as text.
 */
data class KeywordListItem (

    var project_id:String,
    var project_name:String,
    var province_name:String,
    var city_name:String,
    var district_name:String,
    var address:String,
    var quantity:String,
    var service_id_1:String,
    var lat:String,
    var lng:String,
    var deadline:String,
    var create_time:String,
    var distance:String,
    var count_down:String,
    var unit_name:String

    )
