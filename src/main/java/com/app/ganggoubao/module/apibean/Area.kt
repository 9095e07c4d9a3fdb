/*
 * Holds one area's integer areaid and parentId with its areaname string, compared by value.
 */
package com.app.ganggoubao.module.apibean

data class Area(
    val areaid: Int,
    val areaname: String,
    val parentId: Int
)
