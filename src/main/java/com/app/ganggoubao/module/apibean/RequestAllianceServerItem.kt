/*
 * Read-only holder for a region, an Int service id, and remarks.
 */
package com.app.ganggoubao.module.apibean

data class RequestAllianceServerItem(

    val province_id: String,
    val city_id: String,
    val district_id: String,
    val service_id: Int,
    val remarks: String
)
