package com.app.ganggoubao.module.apibean

////-------------------实名认证
data class RequestIdentity(
    val id_card_front: String,
    val id_card_back: String,
    val real_name: String
)
