package com.app.commonlibs.utils

/**
 * The key is stored as given; empty strings are accepted.
 */
class RxSubinfoFriendSearch(var key:String){
    /*friend search*/

}
