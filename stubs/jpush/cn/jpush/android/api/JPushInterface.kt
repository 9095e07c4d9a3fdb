// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api, not served by any registry):
// there is no push service here, so the device never registers and its registration ID is the empty
// string, as JPush reports before registration.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    @JvmStatic
    fun getRegistrationID(context: Context?): String = ""
}
