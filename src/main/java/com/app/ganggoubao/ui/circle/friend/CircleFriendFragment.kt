/*
 * Shows a friends screen with four checkable tabs that swap a child CircleFriendItemFragment into
 * fl_content, plus a search box. Each tab click checks only its own tab and loads a new item
 * fragment whose type argument is 1 to 4. Submitting a search broadcasts the query on RxBus
 * instead of calling the child fragment directly. As the MVP view, it receives user counts from
 * CircleFriendPresenter and writes them into the first two tab labels.
 */
package com.app.ganggoubao.ui.circle.friend

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.EditorInfo

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoFriendSearch
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.ui.circle.item.CircleFriendItemFragment
import com.app.ganggoubao.utils.KeyboardUtils

import kotlinx.android.synthetic.main.fragment_circle_friend.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class CircleFriendFragment : MVPBaseFragment<CircleFriendContract.View, CircleFriendPresenter>(), CircleFriendContract.View {
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the starting state the list tab is checked and a type 1 item fragment is shown before
        // any click.
        ctv_friend_list.isChecked = true
        ctv_friend_find.isChecked = false
        ctv_friend_nearby.isChecked = false
        childFragmentManager.beginTransaction().replace(R.id.fl_content, getFriendFragment(1)).commit()

        // Each handler unchecks the other three tabs so exactly one stays checked. Because replace
        // drops the current child, switching tabs always builds a fresh fragment.
        ctv_friend_list.onClick {
            ctv_friend_list.isChecked = true
            ctv_friend_find.isChecked = false
            ctv_friend_nearby.isChecked = false
            ctv_friend_contacts.isChecked = false
            childFragmentManager.beginTransaction().replace(R.id.fl_content, getFriendFragment(1)).commit()
        }
        ctv_friend_find.onClick {
            ctv_friend_list.isChecked = false
            ctv_friend_find.isChecked = true
            ctv_friend_nearby.isChecked = false
            ctv_friend_contacts.isChecked = false
            childFragmentManager.beginTransaction().replace(R.id.fl_content, getFriendFragment(2)).commit()
        }
        ctv_friend_nearby.onClick {
            ctv_friend_list.isChecked = false
            ctv_friend_find.isChecked = false
            ctv_friend_nearby.isChecked = true
            ctv_friend_contacts.isChecked = false
            childFragmentManager.beginTransaction().replace(R.id.fl_content, getFriendFragment(3)).commit()
        }
        ctv_friend_contacts.onClick {
            ctv_friend_list.isChecked = false
            ctv_friend_find.isChecked = false
            ctv_friend_nearby.isChecked = false
            ctv_friend_contacts.isChecked = true
            childFragmentManager.beginTransaction().replace(R.id.fl_content, getFriendFragment(4)).commit()
        }

        //search
        ll_search.onClick {
            // Tapping the placeholder swaps it for the editable field, and nothing here switches
            // it back.
            ll_search.visibility = View.GONE
            et_search.visibility = View.VISIBLE
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the keyboard's search action gets here. The query goes to RxBus subscribers
                // of RxSubinfoFriendSearch, and an empty field posts an empty string.
                KeyboardUtils.hideKeyboard(activity as Context, et_search)
                RxBus.get().post(RxSubinfoFriendSearch(et_search.text.toString()))
            }
            // Returning false reports the action as not consumed, so default editor handling still
            // runs.
            false
        }
    }

    fun getFriendFragment(type: Int): Fragment {
        val fragment = CircleFriendItemFragment()
        val bundle = Bundle()
        // The child fragment reads its mode from the "type" key. A new instance is built on every
        // call.
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun onUserData(data: UserInfoData) {
        // For example, friends_number 12 and find_friends_number 3 give 好友列表(12) and 发现好友(3).
        ctv_friend_list.text = "好友列表(${data.friends_number})"
        ctv_friend_find.text = "发现好友(${data.find_friends_number})"
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_circle_friend
    }
}
