/*
 * Holds a name plus a mutable ischeck flag that defaults to false when not passed.
 */
package com.app.ganggoubao.module.apibean

data class ContainItem(val name:String,var ischeck:Boolean = false)
