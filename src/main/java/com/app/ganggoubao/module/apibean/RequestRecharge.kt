/*
 * Immutable value holder of an amount, a bank_id and a payment_type, all strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestRecharge(
    val amount: String,
    val bank_id: String,
    val payment_type: String
)
