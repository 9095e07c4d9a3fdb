/*
 * Wraps a list of Area values in one immutable holder with value-based equality.
 */
package com.app.ganggoubao.module.apibean

data class AreaBean(
    val areas: List<Area>
)
