/*
 * Wraps a list of BanksItem records in one immutable holder.
 */
package com.app.ganggoubao.module.apibean

data class BanksBean(
    val list: List<BanksItem>
)
