/*
 * Pairs a Page value with a list of UserDiscussItem entries, kept as read-only properties.
 */
package com.app.ganggoubao.module.apibean

data class UserDiscussData(
    val page: Page,
    val list: List<UserDiscussItem>
)
