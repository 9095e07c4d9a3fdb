/*
 * Holds a named entry with an ids string and its list of Child areaid and areaname pairs.
 */
package com.app.ganggoubao.module.apibean

data class AreaBean2(
    val name: String,
    val ids: String,
    val childs: List<Child>
)
