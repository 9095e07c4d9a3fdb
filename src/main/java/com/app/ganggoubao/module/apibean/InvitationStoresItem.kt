/*
 * Carries a store's id and name, plus a mutable ischeck flag that starts false.
 */
package com.app.ganggoubao.module.apibean

data class InvitationStoresItem(
    val store_id: Int,
    val store_name: String,
    var ischeck: Boolean=false
)
