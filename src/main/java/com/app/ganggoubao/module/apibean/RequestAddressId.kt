/*
 * Data class wrapping one mutable address id string.
 */
package com.app.ganggoubao.module.apibean

data class RequestAddressId(
        var address_id: String
)
