/*
 * Pairs one Page value with the list of HomeStore entries it holds.
 */
package com.app.ganggoubao.module.apibean

data class HomeStoreList(
    val page: Page,
    val list: List<HomeStore>
)
