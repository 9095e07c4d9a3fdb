/*
 * Holds four immutable bank-related strings, each a required constructor argument.
 */
package com.app.ganggoubao.module.apibean

data class RequestBindBank(
    val bank_user: String,
    val bank_id_card: String,
    val bank_mobile: String,
    val bank_number: String
)
