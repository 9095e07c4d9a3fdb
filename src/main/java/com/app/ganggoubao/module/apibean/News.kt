package com.app.ganggoubao.module.apibean

/**
 * One news entry; every field is a non-null String, including addtime.
 */
data class News(
        val id: String, //id
        val title: String, //标题
        val img: String, //缩略图
        val content: String, //内容
        val addtime: String, //创建时间
        val url: String  // 外部链接
)
