/*
 * Immutable holder for project fields, all plain strings except the attrs list of AttributeItem.
 */
package com.app.ganggoubao.module.apibean

import com.app.ganggoubao.model.AttributeItem

/**
 * Province, city and district are strings here, unlike the Int codes in the store beans.
 */
data class RequestEditProject(
    val project_id:String,
    val service_id_1:String,
    val service_id_2:String,
    val service_id_3:String,
    val project_name:String,
    val province:String,
    val city:String,
    val district:String,
    val address:String,
    val delivery_time:String,
    val quantity:String,
    val inquiry_areas:String,
    val attrs:List<AttributeItem>,
    val uploads:String
)
