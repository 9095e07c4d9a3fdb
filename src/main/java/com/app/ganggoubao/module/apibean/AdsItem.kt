/*
 * Holds one ad entry as mutable strings, so id and sort_num are text, not numbers.
 */
package com.app.ganggoubao.module.apibean

data class AdsItem(
    var id: String,
    var type: String,
    var store_id: String,
    var title: String,
    var image: String,
    var link: String,
    var sort_num: String,
    var cdate: String,
    var image_url: String
)
