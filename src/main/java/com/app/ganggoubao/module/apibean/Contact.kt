/*
 * Carries status, msg and code alongside a list of Active entries, a mobile and a real_name.
 */
package com.app.ganggoubao.module.apibean

data class Contact(val status: Int,val msg:String,val code:Int,val actives:List<Active>,val mobile:String,val real_name:String)
