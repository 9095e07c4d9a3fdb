package com.app.ganggoubao.module.apibean

////-----------------------------货物状态修改
data class RequestGoodsStatus(var goods_status: String,//1:暂停接单 5:接单正常
                              var goods_id: String)
