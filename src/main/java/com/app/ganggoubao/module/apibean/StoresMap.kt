/*
 * Wraps a single read-only list of MapBean items in one value.
 */
package com.app.ganggoubao.module.apibean

data class StoresMap(
    val list: List<MapBean>
)
