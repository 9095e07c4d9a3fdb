/*
 * Wraps a read-only list of AreaBean2 values; equality compares the whole list.
 */
package com.app.ganggoubao.module.apibean

data class Area2(
    val areas: List<AreaBean2>
)
