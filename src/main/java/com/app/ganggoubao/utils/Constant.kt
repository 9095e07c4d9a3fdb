/*
 * Holds app-wide intent and bundle keys and request codes as constants, plus mutable top-level
 * vars that act as process-wide shared state (auth flags, the current user, the shop detail) that
 * any code can read and overwrite.
 */
package com.app.ganggoubao.utils

import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.apibean.UserInfoBean

//系统常量定义



const val IMAGES_PHOTO="image_photo"
//权限定义
const val REQUEST_CODE_CAMERA=0
var HAS_AUTH:Int=0
var SET_PPWD="0"

/**
 * Stays null until assigned elsewhere, so every reader must handle null.
 */
var sUserInfoBean: UserInfoBean? = null

var ORDER_STORE_AUTH:Int=0

const val POSITION_PHOTO="position_photo"

var myShopDetail: ShopDetail? = null


//选择的城市
const val CITY_UNITE="city_unite"

//轮播图的类型：企业、银行、物流、工业、创新服务平台、保险
const val SERVER_ENTERPRICE="server_enterprice"
const val SERVER_BANK="server_bank"
const val SERVER_LOGISTICS="server_logistics"
const val SERVER_INDUSTRY="server_industry"
const val SERVER_AI="server_ai"
const val SERVER_INSURANCE="server_insurance"

//传递到webview的数据
const val  WEB_TITLE="web_title"
const val  WEB_CONTENT="web_content"

/**
 * This is the default request code for chooseImage, so results must be matched against it in
 * onActivityResult.
 */
const val REQUEST_CHOOSE_IMG=10084
const val CLIENT_ID="client_id"
