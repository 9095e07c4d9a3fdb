/*
 * Wraps a mutable list of AdsItem records; equality compares the whole list.
 */
package com.app.ganggoubao.module.apibean

data class AdsData(
    var list: List<AdsItem>
)
