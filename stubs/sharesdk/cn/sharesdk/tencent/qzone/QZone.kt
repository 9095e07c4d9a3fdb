// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone, not served by any registry): its name,
// which picks it as OnekeyShare's target.
package cn.sharesdk.tencent.qzone

import cn.sharesdk.framework.Platform

class QZone : Platform(NAME) {
    companion object {
        const val NAME = "QZone"
    }
}
