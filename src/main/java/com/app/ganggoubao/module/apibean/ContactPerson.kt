/*
 * Pairs a name with an array of mobile strings; the generated equals and hashCode compare that
 * array by reference, not by its contents.
 */
package com.app.ganggoubao.module.apibean

data class ContactPerson(val name:String,val mobile:Array<String>)
