/*
 * Read-only data holder for type, money password, payment type and bank id strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestStoreRecharge(
    val type: String,
    val money_password: String,
    val payment_type: String,
    val bank_id: String
)
