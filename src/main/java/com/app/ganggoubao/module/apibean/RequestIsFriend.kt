package com.app.ganggoubao.module.apibean

//---------------------好友相关
//获取好友列表
data class RequestIsFriend(val is_friend:Int//1:所有 2:好友 0:非好友
                           )
