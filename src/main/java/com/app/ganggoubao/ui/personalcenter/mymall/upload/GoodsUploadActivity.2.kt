package com.app.ganggoubao.ui.personalcenter.mymall.upload

import android.content.Context
import android.content.Intent

import com.app.ganggoubao.module.apibean.GoodsDetail

const val EXTRA_GOODS_DETAIL="extra_goods_detail"
fun startGoodsUploadActivity(context: Context, goodsDetail: GoodsDetail){
    Intent(context,GoodsUploadActivity::class.java).apply {
        putExtra(EXTRA_GOODS_DETAIL,goodsDetail)
        context.startActivity(this)
    }
}
/**
 * Starts the screen without EXTRA_GOODS_DETAIL. The overload above is the one that passes an item
 * in.
 */
fun startGoodsUploadActivity(context: Context){
    Intent(context,GoodsUploadActivity::class.java).apply {
        context.startActivity(this)
    }
}
