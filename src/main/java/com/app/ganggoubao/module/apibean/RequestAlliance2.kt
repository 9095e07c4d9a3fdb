/*
 * Immutable data class of seven strings: company, name, phone, province, city, district and
 * districts.
 */
package com.app.ganggoubao.module.apibean

data class RequestAlliance2(
        val company: String,
        val name: String,
        val phone: String,
        val province: String,
        val city: String,
        val district: String,
        val districts: String
)
