/*
 * Holds the order, express and remark strings, all mutable after construction.
 */
package com.app.ganggoubao.module.apibean

data class RequestDeliver(
    var  order_id: String,
    var  express_id: String,
    var  express_no: String,
    var  remark: String
)
