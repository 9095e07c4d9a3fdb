/*
 * Holds nine required, read-only String values: province, city and district ids, service and
 * contact details, and remarks.
 */
package com.app.ganggoubao.module.apibean

data class RequestAllianceServer(

    val province_id: String,
    val city_id: String,
    val district_id: String,
    val service_item: String,
    val company_name: String,
    val name: String,
    val mobile: String,
    val remarks: String,
    val service_type: String
)
