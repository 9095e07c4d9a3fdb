/*
 * Pairs a Page value with a read-only list of CircleFriendItem entries.
 */
package com.app.ganggoubao.module.apibean

data class CircleFriendData(
    val page: Page,
    val list: List<CircleFriendItem>
)
