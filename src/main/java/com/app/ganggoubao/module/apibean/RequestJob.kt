/*
 * Holds one mutable job string in a data class used as a request body.
 */
package com.app.ganggoubao.module.apibean

data class RequestJob(
    var job: String
)
