// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served by any registry): a share
// target, known by its name.
package cn.sharesdk.framework

open class Platform(val name: String) {
    companion object {
        const val ACTION_SHARE = 9
    }
}
