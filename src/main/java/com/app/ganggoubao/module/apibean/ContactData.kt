/*
 * Bundles error and error_msg strings with a list of ContactButton entries and a mobile string.
 */
package com.app.ganggoubao.module.apibean

data class ContactData(val error:String,val error_msg:String,val buttons:List<ContactButton>,val mobile:String)
