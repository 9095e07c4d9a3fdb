// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments, not served by any registry): its name,
// which picks it as OnekeyShare's target.
package cn.sharesdk.wechat.moments

import cn.sharesdk.framework.Platform

class WechatMoments : Platform(NAME) {
    companion object {
        const val NAME = "WechatMoments"
    }
}
