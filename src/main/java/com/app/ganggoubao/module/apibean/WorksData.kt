/*
 * Pairs a Page with a list of WorksItem entries; both can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class WorksData(
    var page: Page,
    var list: List<WorksItem>
)
