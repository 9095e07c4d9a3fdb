/*
 * One page of CircleDetail entries with its Page data; the list is mutable.
 */
package com.app.ganggoubao.module.apibean

data class CircleListDetail(
    val page: Page,
    val list: MutableList<CircleDetail>
)
