/*
 * Describes one service; service_type and service_status are Int while price and create_time stay
 * String, and every field is val, so changes need copy().
 */
package com.app.ganggoubao.module.apibean

data class ValueServiceItem(val service_id: String,
                            val service_name: String,
                            val service_project: String,
                            val service_type: Int,
                            val service_status: Int,
                            val create_time: String,
                            val price: String,
                            val service_detail: String)
