/*
 * Click handler that starts OthersCenterActivity with the held item's user_id under the "UserId"
 * extra. The item reference is read at click time rather than at construction, so a later change
 * to item.element is picked up.
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.content.Intent
import android.os.Build
import android.view.View

import com.app.ganggoubao.module.apibean.UserDirectoriesItem
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity

import kotlin.jvm.internal.Ref

private class OnUserDirectoriesData5Launcher(private val fragment: MeFragment,
                                             private val item: Ref.ObjectRef<UserDirectoriesItem?>) {
    fun invoke(it: View?) {

        // Here it is the Intent, not the View; throws when item.element or user_id is null.
        val intent5:(Intent) -> Unit = {
            it.putExtra("UserId",item.element?.user_id!!)
        }

        // Without an attached activity the click does nothing.
        val activity = fragment?.activity
        if (activity != null) {
            intent5.let {
                val intent = Intent(activity, OthersCenterActivity::class.java).apply {
                    intent5(this)
                }
                // The three-argument overload only exists from API 16 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Request code -1 is negative, so no result is returned.
                    activity.startActivityForResult(intent, -1, null)
                } else {
                    activity.startActivityForResult(intent, -1)
                }
            }
        }

    }

}
