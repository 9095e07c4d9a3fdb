package com.app.ganggoubao.module.apibean

////---------------邀请报价
data class RequestInvitationOffer(
    val project_id:String,
    val store_id:Int
)
