/*
 * Carries a single mutable url string; two instances are equal when their url strings match.
 */
package com.app.ganggoubao.module.apibean

data class AdvertisingBean(
    var url: String
)
