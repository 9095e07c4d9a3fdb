/*
 * Bundles banner, category, recommended, economical and shop lists into one value; only economical
 * can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class MallIndexData(
    val banners: List<MallBanner>,
    val categorys: List<MallCategory>,
    val recommend: List<MallBean>,
    val shops: List<MallShop>,
    var economical:List<MallBean>
)
