/*
 * Pairs an invitation total with paging data and a mutable list of invitation items.
 */
package com.app.ganggoubao.module.apibean

data class InvitationBean(
        val invitation_total: String,
        val page: Page,
        val list: MutableList<InvitationItem>
)
