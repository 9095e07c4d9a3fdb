package com.app.ganggoubao.module.apibean

////-----------------------------首页根据分类获取店铺
data class RequestHomeServiceStores(val page:Int,
                                    val area_id:String,
                                    val type:String,
                                    val service_id:String,
                                    val excellent:String,//2:资质优秀
                                    val store_name:String,
                                    val page_number:Int
                                    ) //搜索关键词
