/*
 * Holds a project id, money password, payment type and bank id, all as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestUserPaymentOffer(
    val project_id: String,
    val money_password: String,
    val payment_type: String,
    val bank_id: String
)
