/*
 * Holds six String fields and is Serializable, so an instance can be passed whole.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class WeChartBean(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
) : Serializable
