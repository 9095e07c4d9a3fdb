package com.app.commonlibs.utils

/**
 * 主要传递的bean
 */
class RxSubinfo6(var lat:String,var lon:String){
}
