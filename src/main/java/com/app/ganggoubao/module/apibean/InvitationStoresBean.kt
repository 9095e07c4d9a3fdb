/*
 * Pairs a Page value with the InvitationStoresItem entries that come with it.
 */
package com.app.ganggoubao.module.apibean

data class InvitationStoresBean (
    val page: Page,
    val list: List<InvitationStoresItem>
)
