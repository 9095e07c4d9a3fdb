/*
 * Wraps a single city name in a mutable string field.
 */
package com.app.ganggoubao.module.apibean

data class RequestWeather(
    var city: String
)
