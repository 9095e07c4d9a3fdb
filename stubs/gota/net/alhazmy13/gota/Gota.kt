// Stand-in for the Gota permission library (net.alhazmy13.gota, not served by any registry):
// Gota.Builder(activity).withPermissions(..).requestId(id).setListener(..).check() checks the runtime
// permissions; when all are already granted the listener is called at once, otherwise they are
// requested from the system through a headless fragment and the listener gets the user's answer.
package net.alhazmy13.gota

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Process

class Gota private constructor() {

    interface OnRequestPermissionsBack {
        fun onRequestBack(requestId: Int, gotaResponse: GotaResponse)
    }

    class Builder(private val activity: Activity?) {
        private var permissions: Array<String> = arrayOf()
        private var requestId = 0
        private var listener: OnRequestPermissionsBack? = null

        fun withPermissions(vararg permissions: String): Builder {
            this.permissions = arrayOf(*permissions)
            return this
        }

        fun requestId(requestId: Int): Builder {
            this.requestId = requestId
            return this
        }

        fun setListener(listener: OnRequestPermissionsBack): Builder {
            this.listener = listener
            return this
        }

        fun setListener(listener: (requestId: Int, gotaResponse: GotaResponse) -> Unit): Builder =
                setListener(object : OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, gotaResponse: GotaResponse) =
                            listener(requestId, gotaResponse)
                })

        fun check() {
            val activity = activity ?: return
            val granted = permissions.filter { isGranted(activity, it) }
            if (granted.size == permissions.size) {
                listener?.onRequestBack(requestId, GotaResponse(permissions, granted))
                return
            }
            val fragment = PermissionFragment()
            fragment.permissions = permissions
            fragment.requestId = requestId
            fragment.listener = listener
            activity.fragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
        }

        private fun isGranted(activity: Activity, permission: String): Boolean =
                activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    /** Headless fragment that asks the system for the missing permissions and reports the answer. */
    class PermissionFragment : Fragment() {
        var permissions: Array<String> = arrayOf()
        var requestId = 0
        var listener: OnRequestPermissionsBack? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) {
                // Recreated by the system after the request was made: no listener to answer.
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            listener?.onRequestBack(requestId, GotaResponse(this.permissions, granted))
        }

        companion object {
            const val TAG = "gota_permission_fragment"
            private const val REQUEST_CODE = 0x6074
        }
    }
}
