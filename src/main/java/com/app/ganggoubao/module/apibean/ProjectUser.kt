/*
 * Immutable record of a store's id, name, contact details and auth URL.
 */
package com.app.ganggoubao.module.apibean

data class ProjectUser(
    val store_id: Int,
    val store_name: String,
    val contact_name: String,
    val contact_phone: String,
    val store_auth_url: String
)
