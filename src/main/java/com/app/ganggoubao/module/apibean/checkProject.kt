/*
 * Wraps one read-only Int, is_offer, and compares instances by that value.
 */
package com.app.ganggoubao.module.apibean

data class checkProject(
    val is_offer: Int
)
