/*
 * Holds a mutable name and type pair; both are required, non-null strings.
 */
package com.app.ganggoubao.module.apibean

data class Sort (
  var name:String,
  var type:String
)
