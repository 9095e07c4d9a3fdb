/*
 * A mutable holder that pairs an Int type with a string.
 */
package com.app.commonlibs.utils

class RxSubinfo2(var type:Int,var str1:String){
    /*主要传递的bean*/

}
