/*
 * Gson-parsed response envelope; code selects BaseObserver's branch, and data may be absent.
 */
package com.app.ganggoubao.module.base

data class HttpBaseBean<T>(val data: T? = null, val code: Int, val msg: String, val time: String)
