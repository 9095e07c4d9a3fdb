/*
 * Same Page-plus-list shape as HomeStoreList, but holding ListIncremant entries.
 */
package com.app.ganggoubao.module.apibean

data class Increment(
    val page: Page,
    val list: List<ListIncremant>
)
