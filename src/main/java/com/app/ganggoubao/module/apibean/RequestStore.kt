/*
 * Read-only data holder wrapping a single store id string.
 */
package com.app.ganggoubao.module.apibean

data class RequestStore(val store_id: String)
