package com.app.ganggoubao.module.apibean

/**
 * @Package:        com.app.ganggoubao.module.apibean
 * @ClassName:      OrderIdsData
 */
data class OrderIdsData(
    var order_ids:List<String>
): java.io.Serializable
