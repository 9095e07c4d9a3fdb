/*
 * Holds one bank entry with bank_id, user_id, bank name, number and user, plus card and mobile
 * strings in both hide_ and full forms.
 */
package com.app.ganggoubao.module.apibean

data class BanksItem(
    val bank_id: Int,
    val user_id: Int,
    val bank_name: String,
    val bank_number: String,
    val bank_user: String,
    val hide_bank_id_card: String,
    val hide_bank_mobile: String,
    val bank_id_card: String,
    val bank_mobile: String,
    val create_time: String,
    val lastNumber: String
)
