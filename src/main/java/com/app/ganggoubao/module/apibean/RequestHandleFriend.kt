package com.app.ganggoubao.module.apibean

////-----------------------------同意或拒绝加好友
data class RequestHandleFriend(val friend_id: Int,//好友申请id
                               val apply_status: String//1同意 0拒绝
                               )
