/*
 * Carries one read-only id string; data class equality compares only this id.
 */
package com.app.ganggoubao.module.apibean

data class RequestShare(val id:String)
