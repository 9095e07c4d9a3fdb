/*
 * Holds the cart's GoodsCartBean items in a single list field.
 */
package com.app.ganggoubao.module.apibean

data class GoodsCartData(
    val list: List<GoodsCartBean>
)
