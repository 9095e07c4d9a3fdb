// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, not served by any registry): collects
// what to share and where; there is no ShareSDK or sharing app here, so show() sends nothing and
// tells the callback the share failed.
package cn.sharesdk.onekeyshare

import android.content.Context
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

class OnekeyShare {
    private var platform: String? = null
    private var silent = false
    private var theme = OnekeyShareTheme.CLASSIC
    private var ssoDisabled = false
    private var title: String? = null
    private var titleUrl: String? = null
    private var text: String? = null
    private var imageUrl: String? = null
    private var url: String? = null
    private var site: String? = null
    private var venueName: String? = null
    private var venueDescription: String? = null
    private var callback: PlatformActionListener? = null

    /** Shares straight to this platform (by its NAME) instead of offering a choice. */
    fun setPlatform(platform: String?) {
        this.platform = platform
    }

    /** Whether to skip the page for editing the text before sharing. */
    fun setSilent(silent: Boolean) {
        this.silent = silent
    }

    fun setTheme(theme: OnekeyShareTheme) {
        this.theme = theme
    }

    /** Share through the web page rather than the platform's app. */
    fun disableSSOWhenAuthorize() {
        ssoDisabled = true
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setTitleUrl(titleUrl: String?) {
        this.titleUrl = titleUrl
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setSite(site: String?) {
        this.site = site
    }

    fun setVenueName(venueName: String?) {
        this.venueName = venueName
    }

    fun setVenueDescription(venueDescription: String?) {
        this.venueDescription = venueDescription
    }

    fun setCallback(callback: PlatformActionListener?) {
        this.callback = callback
    }

    fun show(context: Context) {
        callback?.onError(Platform(platform ?: ""), Platform.ACTION_SHARE,
            UnsupportedOperationException("没有可用的分享服务，\"$title\" 未分享"))
    }
}
