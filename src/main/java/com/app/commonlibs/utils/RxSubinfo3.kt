/*
 * A mutable holder of lat and lon, both kept as strings.
 */
package com.app.commonlibs.utils

class RxSubinfo3(var lat:String,var lon:String){
    /*主要传递的bean*/
}
