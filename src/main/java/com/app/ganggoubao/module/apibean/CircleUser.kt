/*
 * Three reassignable strings for a circle user: head_img, nick_name and mobile.
 */
package com.app.ganggoubao.module.apibean

data class CircleUser(
    var head_img: String,
    var nick_name: String,
    var mobile: String
)
