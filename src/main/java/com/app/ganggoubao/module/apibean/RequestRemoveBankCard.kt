/*
 * Holds one bank_id, typed Int here, while RequestRecharge carries bank_id as a String.
 */
package com.app.ganggoubao.module.apibean

data class RequestRemoveBankCard(
    val bank_id: Int
)
