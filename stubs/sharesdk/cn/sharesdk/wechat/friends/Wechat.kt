// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends, not served by any registry): its name,
// which picks it as OnekeyShare's target.
package cn.sharesdk.wechat.friends

import cn.sharesdk.framework.Platform

class Wechat : Platform(NAME) {
    companion object {
        const val NAME = "Wechat"
    }
}
