/*
 * A private reified helper that parses JSON into T by passing T's class to Gson's fromJson.
 */
package com.app.commonlibs.extension

import com.google.gson.Gson

/**
 * java--kotlin转换工具类
 */
/**
 * 泛型化：通过Gson转化的结果需要是泛型化的
 */
private inline fun <reified T> Gson.fromJsonString(json: String?): T {
    return fromJson(json, T::class.java)
}
