/*
 * Immutable data class with company and contact names, mobile, region ids as strings, an integer
 * service id and remarks.
 */
package com.app.ganggoubao.module.apibean

data class RequestAlliance(
        val company_name: String,
        val name: String,
        val mobile: String,
        val province_id: String,
        val city_id: String,
        val district_id: String,
        val service_id: Int,
        val remarks: String
)
