/*
 * Starts OthersCenterActivity from the fragment's host activity and passes the item's user_id
 * under "UserId". Nothing happens while the fragment has no activity.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import android.content.Intent
import android.os.Build
import com.app.ganggoubao.module.apibean.UserDirectoriesItem
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity

internal fun ShopMeFragment.openOthersCenterOne(item: UserDirectoriesItem) {
    activity?.apply {
        val intent = Intent(this, OthersCenterActivity::class.java)
        intent.putExtra("UserId", item.user_id)
        // The options overload only exists from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code makes this behave like a plain start, so onActivityResult is
            // never called for it.
            startActivityForResult(intent, -1, null)
        } else {
            // The request code is also -1 here, so both branches give the same result.
            startActivityForResult(intent, -1)
        }
    }
}
