/*
 * Holds app-wide settings: a base URL that can be read and replaced at runtime, a sound folder
 * under external storage, refresh mode codes, and lookups from server category ids to icons and
 * Chinese names. Both lookups cover the same twelve ids, 23 to 28 and 1073 to 1078.
 */
package com.app.ganggoubao.module

import android.os.Environment

import com.app.ganggoubao.R

import java.io.File

const val APP_NAME_EN = "ganggoubao"//英文

/**
 * Private, so other code reads and replaces it only through getBASE_URL and setBASE_URL; a change
 * is seen by later reads only.
 */
private var BASE_URL = "https://www.app.example/" //域名 --修改域名只需改这里就行
fun getBASE_URL():String{
    return BASE_URL
}
fun setBASE_URL(path:String){
    BASE_URL = path
}

fun getSoundPath(): String {
    val path = "${Environment.getExternalStorageDirectory()}/$APP_NAME_EN/sound/"
    // mkdirs also creates missing parent folders; its result is ignored, so the path is returned
    // either way.
    File(path).mkdirs()
    return path
}

// api密匙 请不要修改 *通用*
const val KEY_CODE_END = "YOUR_KEY_CODE_END" //约定字符串
const val KEY_HTTP = "YOUR_HTTP_KEY"

const val DOWN_REFRESH = 1 // 下拉刷新
const val LOAD_REFRESH = 2 // 上滑加载
const val AOTU_REFRESH = 3 // 自动加载


// 图标
var tubiao = arrayOf(
    R.mipmap.icon_zhaosheji,
    R.mipmap.icon_zhaojiagong,
    R.mipmap.icon_zhaoanzhuang,
    R.mipmap.icon_maigangcai,
    R.mipmap.icon_zhaochongbao,
    R.mipmap.icon_zhaojiance,
    R.mipmap.icon_jianbieshu,
    R.mipmap.icon_zhaojiance,
    R.mipmap.icon_maishebei,
    R.mipmap.icon_zhaozhuangxiu,
    R.mipmap.icon_maiershou,
    R.mipmap.icon_qitalei)

fun getServiceIcon(service_id: Int): Int {
    // Ids outside the table keep index 0 and get the first icon; for example, 1073 maps to index
    // 6, icon_jianbieshu.
    var i = 0
    when (service_id) {
        23 -> i = 0
        24 -> i = 1
        25 -> i = 2
        26 -> i = 3
        27 -> i = 4
        28 -> i = 5
        1073 -> i = 6
        1074 -> i = 7
        1075 -> i = 8
        1076 -> i = 9
        1077 -> i = 10
        1078 -> i = 11
    }
    return tubiao[i]
}

// 服务器分类id
fun getServiceName(service_id: Int): String {
    // Ids outside the table fall back to this name, the same one id 27 gets.
    var i = "找承包"
    when (service_id) {
        23 -> i = "找设计"
        24 -> i = "找加工"
        25 -> i = "找安装"
        26 -> i = "买钢材"
        27 -> i = "找承包"
        28 -> i = "找检测"
        1073 -> i = "建别墅"
        1074 -> i = "买建材"
        1075 -> i = "买设备"
        1076 -> i = "找装修"
        1077 -> i = "买二手"
        1078 -> i = "其他类"
    }
    return i
}
