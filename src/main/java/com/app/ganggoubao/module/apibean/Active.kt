/*
 * Immutable holder of a name, an integer active value and a price string.
 */
package com.app.ganggoubao.module.apibean

data class Active(val name: String, val active: Int, val price: String)
