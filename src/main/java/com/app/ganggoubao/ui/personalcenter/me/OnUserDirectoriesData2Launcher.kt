/*
 * Click handler that opens OthersCenterActivity for the user of a held directory item, passing its
 * user_id as the "UserId" extra. The item is read from the shared reference only when invoke runs,
 * so it sees the latest value.
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.content.Intent
import android.os.Build
import android.view.View

import com.app.ganggoubao.module.apibean.UserDirectoriesItem
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity

import kotlin.jvm.internal.Ref

private class OnUserDirectoriesData2Launcher(private val fragment: MeFragment,
                                             private val item: Ref.ObjectRef<UserDirectoriesItem?>) {
    fun invoke(it: View?) {

        // Inside this lambda it is the Intent; the clicked View is ignored. Throws if item.element
        // or its user_id is null.
        val intent2:(Intent) -> Unit = de@ {
            it.putExtra("UserId",item.element?.user_id!!)
        }

        // Nothing is launched while the fragment has no host activity.
        val activity = fragment?.activity
        if (activity != null) {
            intent2.let {
                val intent = Intent(activity, OthersCenterActivity::class.java).apply {
                    intent2(this)
                }
                // The three-argument overload only exists from API 16 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code such as -1 means Android delivers no result back.
                    activity.startActivityForResult(intent, -1, null)
                } else {
                    activity.startActivityForResult(intent, -1)
                }
            }
        }

    }

}
