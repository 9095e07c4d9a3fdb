/*
 * Holds six mutable String fields; lng comes before lat when constructing positionally.
 */
package com.app.ganggoubao.module.apibean

data class RequestCommunity(
    var photos: String,
    var title: String,
    var content: String,
    var address: String,
    var lng: String,
    var lat: String

)
