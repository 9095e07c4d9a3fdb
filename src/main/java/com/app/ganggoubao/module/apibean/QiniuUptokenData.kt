/*
 * Mutable holder that pairs an uptoken string with a domain string.
 */
package com.app.ganggoubao.module.apibean

data class QiniuUptokenData(
    var uptoken: String,
    var domain: String
)
