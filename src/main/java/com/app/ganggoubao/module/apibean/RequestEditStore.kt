/*
 * Same fields as RequestEditMember, without the logo, web and video strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestEditStore (
    val store_id:Int,
    val contact_name:String,
    val contact_phone:String,
    val province:Int,
    val city:Int,
    val district:Int,
    val address:String
)
