/*
 * Builds a tabbed circle screen of five list fragments in a ViewPager, each created with a
 * category code from "0" to "4" and the current search key. A search action in the text field, or
 * a tap on the clear icon, sends the new keyword to all five lists. A top icon scrolls every list
 * and resets the app bar offset, and a toolbar icon opens the publish activity. The fragments are
 * kept in fields so the listeners can reach them after setup.
 */
package com.app.ganggoubao.ui.circlefragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.view.View
import android.view.inputmethod.EditorInfo
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.ui.circle.CircleListFragment
import com.app.ganggoubao.ui.circle.CirclePublishActivity
import com.app.ganggoubao.utils.KeyboardUtils
import kotlinx.android.synthetic.main.circle_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The fragment fields start null, are filled in onViewCreated, and are then read only by the
 * listeners registered there.
 */
class FragmentCircleList:BaseFragment(){
    var mAllFragment: CircleListFragment? = null
    var mRencaiFragment: CircleListFragment? = null
    var mAnliFragment: CircleListFragment? = null
    var mShangjiFragment: CircleListFragment? = null
    var mJingcaiFragment: CircleListFragment? = null
    /**
     * search becomes true on a search action and false on clear, and this class only ever writes
     * it.
     */
    var search = false
    var mSearchKey = ""
    override fun getLayoutRes(): Int {
        return R.layout.circle_fragment
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar_rigth.onClick {
            getActivity()?.let {
                val intent = Intent(it, CirclePublishActivity::class.java)
                // The overload that takes an options Bundle needs API 16, so older devices use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result comes back to onActivityResult.
                    it.startActivityForResult(intent, -1, null)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }
        val fragmentLists: MutableList<CircleListFragment> = arrayListOf<CircleListFragment>()
        val mTitles = arrayListOf<String>()
        // On first creation every list gets an empty key, because mSearchKey starts as "".
        mAllFragment = CircleListFragment.newInstance("0",mSearchKey)
        mRencaiFragment = CircleListFragment.newInstance("1",mSearchKey)
        mAnliFragment = CircleListFragment.newInstance("2",mSearchKey)
        mShangjiFragment = CircleListFragment.newInstance("3",mSearchKey)
        mJingcaiFragment = CircleListFragment.newInstance("4",mSearchKey)
        // Titles and fragments are added in pairs, so index i of mTitles names page i. Both the
        // adapter and the tab strip depend on this order.
        mTitles.add("全  部")
        fragmentLists.add(mAllFragment!!)
        mTitles.add("人才招聘")
        fragmentLists.add(mRencaiFragment!!)
        mTitles.add("经典案例")
        fragmentLists.add(mAnliFragment!!)
        mTitles.add("产品商机")
        fragmentLists.add(mShangjiFragment!!)
        mTitles.add("精彩分享")
        fragmentLists.add(mJingcaiFragment!!)
        viewpager.adapter = FragmentAdapter(childFragmentManager,fragmentLists,mTitles)
        // A limit of four pages on each side of the current page keeps all five pages retained.
        viewpager.offscreenPageLimit = 4
        tabmy.setViewPager(viewpager,mTitles.toTypedArray())

        // Only IME_ACTION_SEARCH starts a search. Returning false leaves the action unconsumed.
        edit_search2.setOnEditorActionListener { tv, i, _ ->
            if(i == EditorInfo.IME_ACTION_SEARCH){
                KeyboardUtils.hideKeyboard(getActivity(),edit_search2)
                search = true
                mSearchKey = edit_search2.text.toString()
                mAllFragment?.setKeyword(mSearchKey)
                mRencaiFragment?.setKeyword(mSearchKey)
                mAnliFragment?.setKeyword(mSearchKey)
                mShangjiFragment?.setKeyword(mSearchKey)
                mJingcaiFragment?.setKeyword(mSearchKey)
            }
            false
        }
        // Clearing sends an empty key to every list, which matches the state at first creation.
        iv_delete2.onClick {
            search = false
            edit_search2.setText("")
            mSearchKey = ""
            mAllFragment?.setKeyword(mSearchKey)
            mRencaiFragment?.setKeyword(mSearchKey)
            mAnliFragment?.setKeyword(mSearchKey)
            mShangjiFragment?.setKeyword(mSearchKey)
            mJingcaiFragment?.setKeyword(mSearchKey)
            KeyboardUtils.hideKeyboard(getActivity(),edit_search2)
        }
        iv_dingbu.onClick {
            // These !! calls hold because all five fields are assigned before this listener is
            // registered.
            mAllFragment!!.smoothScrollToPosition()
            mRencaiFragment!!.smoothScrollToPosition()
            mAnliFragment!!.smoothScrollToPosition()
            mShangjiFragment!!.smoothScrollToPosition()
            mJingcaiFragment!!.smoothScrollToPosition()
            val params = space_appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            // Setting the offset to 0 returns the app bar to its expanded position, and the check
            // skips a write when it is already there.
            if (behavior is AppBarLayout.Behavior) {
                val topAndBottomOffset = behavior.topAndBottomOffset//获取纵向偏移量
                if (topAndBottomOffset != 0) {
                    behavior.topAndBottomOffset = 0//设置纵向偏移量为0
                }
            }
        }

    }
}
