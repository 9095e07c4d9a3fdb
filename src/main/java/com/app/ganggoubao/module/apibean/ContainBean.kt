/*
 * Wraps a read-only list of ContainItem entries.
 */
package com.app.ganggoubao.module.apibean

data class ContainBean(val list:List<ContainItem>)
