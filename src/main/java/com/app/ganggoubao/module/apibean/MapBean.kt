/*
 * Describes one store marker for a map: the store id, type, level and icon are Int, while the lat
 * and lng coordinates stay String values.
 */
package com.app.ganggoubao.module.apibean

data class MapBean (
        /**
         * 加入资料小铺ID
         */
        var store_id: Int,
        /**
         * 店名
         */
        var store_name: String,
        /**
         * 店铺类型
         */
        var type: Int,
        /**
         * 热点等级
         */
        var level: Int,
        /**
         * 纬度
         */
        var lat: String,
        /**
         * 经度
         */
        var lng: String,

        var icon: Int
)
