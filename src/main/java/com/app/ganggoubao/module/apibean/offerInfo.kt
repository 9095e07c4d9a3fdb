/*
 * Immutable record of one offer on a project, compared field by field as a data class.
 */
package com.app.ganggoubao.module.apibean

/**
 * Quantities, prices, amounts and times are Strings, so they must be parsed before arithmetic or
 * comparison.
 */
data class offerInfo (
    val offer_id:Int,
    val project_no:String,
    val project_name:String,
    val project_type:String,
    val offer_status:Int,
    val quantity:String,
    val unit_name:String,
    val  unit: String,
    val unit_price: String,
    val offer_amount: String,
    val offer_bail: String,
    val create_time: String,
    val delivery_time: String

    ){

}
