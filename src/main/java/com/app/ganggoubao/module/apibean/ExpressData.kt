/*
 * Wraps a list of ExpressItem entries; the list reference itself can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class ExpressData(var list:List<ExpressItem>)
