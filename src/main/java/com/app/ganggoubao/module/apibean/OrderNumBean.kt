/*
 * Immutable pair of strings; num and price are kept as text.
 */
package com.app.ganggoubao.module.apibean

data class OrderNumBean(
    val num:String,
    val price:String)
