/*
 * Describes one category entry, with every field a String; the nullable _data list nests child
 * MallTypeBean entries, forming a tree.
 */
package com.app.ganggoubao.module.apibean

data class MallTypeBean(
    val category_id: String,
    val parent_id: String,
    val category_name: String,
    val icon: String,
    val status: String,
    val sort_num: String,
    val create_time: String,
    val _data:List<MallTypeBean>?
)
