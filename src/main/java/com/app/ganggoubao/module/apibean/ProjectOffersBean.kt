/*
 * Bundles one Page of paging data with a list of ProjectOffersItem entries and a time String.
 */
package com.app.ganggoubao.module.apibean

data class ProjectOffersBean(
    val page: Page,
    val list: List<ProjectOffersItem>,
    val time: String
)
