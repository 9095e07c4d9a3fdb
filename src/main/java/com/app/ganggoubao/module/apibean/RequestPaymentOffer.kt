/*
 * Bundles an offer id with payment type, money password and bank id, all read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestPaymentOffer(
    val offer_id: String,
    val money_password: String,
    val payment_type: String,
    val bank_id: String
)
