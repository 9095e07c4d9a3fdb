/*
 * Same shape as CircleListDetail, but the mutable list holds CircleDetailOther entries.
 */
package com.app.ganggoubao.module.apibean

data class CircleListDetailOther(
    val page: Page,
    val list: MutableList<CircleDetailOther>
)
