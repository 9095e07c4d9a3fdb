/*
 * A mutable holder that pairs an Int type with one string.
 */
package com.app.commonlibs.utils

class RxSubinfo4(var type:Int,var str:String){
    /*主要传递的bean*/
}
