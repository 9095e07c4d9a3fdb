/*
 * Holds a list of auth strings alongside member entries, each carrying its own auth list.
 */
package com.app.ganggoubao.module.apibean

data class MemberAuthData (
    var auths:ArrayList<String>,
    var members: List<MemberAuthItem>
)
