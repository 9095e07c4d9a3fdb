/*
 * Pairs a Page value with a read-only list of UserDirectoriesItem entries.
 */
package com.app.ganggoubao.module.apibean

data class UserDirectoriesData(
    val page: Page,
    val list: List<UserDirectoriesItem>
)
