// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq, not served by any registry): its name,
// which picks it as OnekeyShare's target.
package cn.sharesdk.tencent.qq

import cn.sharesdk.framework.Platform

class QQ : Platform(NAME) {
    companion object {
        const val NAME = "QQ"
    }
}
