/*
 * Pairs a date string with a type string, both var.
 */
package com.app.ganggoubao.module.apibean

data class WeatherData(var date: String,
                       var type: String)
