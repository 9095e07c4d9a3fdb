package com.app.commonlibs.utils

/**
 * 主要传递的bean
 */
class RxBena(var mtype:Int,var string:String){

}
