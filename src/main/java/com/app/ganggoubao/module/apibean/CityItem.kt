/*
 * Holds one area's id, name, parent id and a changeable check flag.
 */
package com.app.ganggoubao.module.apibean

data class CityItem(var areaid: String, var areaname: String, var parentId: String,
var isCheck: Boolean
)
