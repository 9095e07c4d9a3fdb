/*
 * Wraps a mutable CityItem list; the list reference itself can also be replaced.
 */
package com.app.ganggoubao.module.apibean

data class CityData(
    var list: MutableList<CityItem>
)
