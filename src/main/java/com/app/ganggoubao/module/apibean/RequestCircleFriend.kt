package com.app.ganggoubao.module.apibean

//发现附近图友
data class RequestCircleFriend(
    val page: Int,
    var lat: String,
    var lng: String,
    var keyword: String
)
