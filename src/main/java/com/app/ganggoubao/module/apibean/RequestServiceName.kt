/*
 * Wraps a single parent_id string; equality and hashing depend only on it.
 */
package com.app.ganggoubao.module.apibean

data class RequestServiceName(val parent_id:String)
