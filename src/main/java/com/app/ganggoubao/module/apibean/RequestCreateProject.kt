/*
 * Carries the details of a new project as an immutable data class; every field is a string except
 * attrs, which holds a list of AttributeItem.
 */
package com.app.ganggoubao.module.apibean

import com.app.ganggoubao.model.AttributeItem

data class RequestCreateProject(
    val service_id_1: String,
    val service_id_2: String,
    val service_id_3: String,
    val project_name: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val delivery_time: String,
    val quantity: String,      //交付数量
    val inquiry_areas: String,
    val show_contact: String,
    val attrs:List<AttributeItem>,     //属性列表
    val uploads: String
)
