/*
 * Groups seven mutable String fields, amount included, for a work application.
 */
package com.app.ganggoubao.module.apibean

data class RequestApplyWork(
    var work_id: String,
    var amount: String,
    var source: String,
    var explain: String,
    var enterprise: String,
    var needs: String,
    var time: String
)
