package com.app.commonlibs.utils

/**
 * Holds no state; instances carry nothing beyond their type.
 */
class RxSubinfoPublish{
    /*广播接收器结果
    一般用于 选择框 的选中回调
     */
}
