// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework, not served by any registry):
// told how an action (a share) on a platform ended.
package cn.sharesdk.framework

import java.util.HashMap

interface PlatformActionListener {
    fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>)

    fun onError(platform: Platform, action: Int, throwable: Throwable)

    fun onCancel(platform: Platform, action: Int)
}
