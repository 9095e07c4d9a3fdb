/*
 * Pairs an integer areaid with its areaname string; AreaBean2 holds a list of these.
 */
package com.app.ganggoubao.module.apibean

data class Child(
    val areaid: Int,
    val areaname: String
)
