/*
 * Wraps one mutable Int type; data-class equality compares only that value.
 */
package com.app.ganggoubao.module.apibean

data class RequestAnnounce(
    var type: Int
)
