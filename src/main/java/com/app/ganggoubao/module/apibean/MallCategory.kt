/*
 * Holds three strings, of which only category_id is a var that can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class MallCategory(
    var category_id: String,
    val category_name: String,
    val icon: String
)
