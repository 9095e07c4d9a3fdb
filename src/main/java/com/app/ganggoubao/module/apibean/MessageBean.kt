/*
 * Pairs a Page value with the list of MessageItem records it accompanies, both read-only.
 */
package com.app.ganggoubao.module.apibean

data class MessageBean(
    val page: Page,
    val list: List<MessageItem>
)
