/*
 * Immutable holder for a store id, contact details, integer region codes and logo, web and video
 * strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestEditMember(
    val store_id:Int,
    val contact_name:String,
    val contact_phone:String,
    val province:Int,
    val city:Int,
    val district:Int,
    val address:String,
    val logo:String,
    val web:String,
    val video:String
)
