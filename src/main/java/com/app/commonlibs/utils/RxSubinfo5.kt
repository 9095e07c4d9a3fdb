package com.app.commonlibs.utils

/**
 * 主要传递的bean
 */
class RxSubinfo5(var type:Int,var stra1:String){


}
