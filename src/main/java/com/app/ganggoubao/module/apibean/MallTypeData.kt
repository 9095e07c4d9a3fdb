/*
 * Wraps a list of MallTypeBean category entries in a single value.
 */
package com.app.ganggoubao.module.apibean

data class MallTypeData(
    val list: List<MallTypeBean>
)
