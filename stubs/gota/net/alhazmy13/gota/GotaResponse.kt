// Stand-in for the Gota permission library (net.alhazmy13.gota, not served by any registry): the result
// handed to the listener: which of the requested permissions are granted.
package net.alhazmy13.gota

class GotaResponse(private val requestedPermissions: Array<String>, private val grantedPermissions: List<String>) {

    /** True when every requested permission is granted (read by the app both as a property and a call). */
    @get:JvmName("allGranted")
    val isAllGranted: Boolean
        get() = requestedPermissions.all { it in grantedPermissions }

    fun isAllGranted(): Boolean = isAllGranted
}
