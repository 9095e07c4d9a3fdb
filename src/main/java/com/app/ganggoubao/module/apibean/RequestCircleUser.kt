/*
 * Groups page, type and user_id integers, passed positionally in that order.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleUser(val page: Int, val type: Int, val user_id: Int)
