// Stand-in for ShareSDK's OnekeyShareTheme (cn.sharesdk.onekeyshare, not served by any registry): the
// look of the share page.
package cn.sharesdk.onekeyshare

enum class OnekeyShareTheme {
    CLASSIC
}
