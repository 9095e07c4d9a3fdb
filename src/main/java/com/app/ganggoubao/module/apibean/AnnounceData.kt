/*
 * Wraps a read-only list of AnnounceItem records; equality compares the whole list.
 */
package com.app.ganggoubao.module.apibean

data class AnnounceData(
    val list: List<AnnounceItem>
)
