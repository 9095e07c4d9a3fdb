/*
 * Immutable data class of four strings: id, payment type, money password and bank id.
 */
package com.app.ganggoubao.module.apibean

data class RequestAdservicePayment(
        val id: String,
        val payment_type: String,
        val money_password: String,
        val bank_id: String
)
