/*
 * Holds one invitation record; every field, including change_money and status, is a String.
 */
package com.app.ganggoubao.module.apibean

data class InvitationItem(

    val real_name: String,
    val mobile: String,
    val create_time: String,
    val log_id: String,

    val change_money: String,
    val status: String
)
