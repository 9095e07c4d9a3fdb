/*
 * Holds a money string, a Page value and the list of AccountItem records.
 */
package com.app.ganggoubao.module.apibean

data class Account(val money: String, val page: Page, val list: List<AccountItem>)
