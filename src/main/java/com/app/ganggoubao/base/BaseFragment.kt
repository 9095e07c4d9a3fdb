package com.app.ganggoubao.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airsaid.pickerviewlibrary.OptionsPickerView

/**
 * Inflates getLayoutRes(). initViewData runs once per view, after onViewCreated; loadNetData runs
 * once per view too, after initViewData and when the fragment is first visible to the user (in a
 * ViewPager, when its page is shown).
 */
abstract class BaseFragment : Fragment() {

    private var isViewReady = false
    private var isDataLoaded = false

    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the view is made, after onViewCreated has finished in the subclass too.
        initViewData()
        isViewReady = true
        tryLoadNetData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLoadNetData()
    }

    private fun tryLoadNetData() {
        if (isViewReady && userVisibleHint && !isDataLoaded) {
            isDataLoaded = true
            loadNetData()
        }
    }

    /**
     * Sets up the views once they exist.
     */
    open fun initViewData() {
    }

    /**
     * Loads the page's data; see the class comment for when it runs.
     */
    open fun loadNetData() {
    }

    /**
     * A one-column picker of arrayList plus a last option "全部订单" (all orders), at index
     * arrayList.size; arrayList itself is left as it is. Shown at once; the caller sets the listener.
     */
    fun ShowOptionsPickerView1(arrayList: ArrayList<String>, title: String): OptionsPickerView<String> {
        val items = ArrayList<String>(arrayList)
        items.add("全部订单")
        return ShowOptionsPickerView2(items, title)
    }

    /**
     * A one-column picker of arrayList as given, shown at once by the hosting BaseActivity; the caller
     * sets the listener.
     */
    fun ShowOptionsPickerView2(arrayList: ArrayList<String>, title: String): OptionsPickerView<String> =
            (activity as BaseActivity).ShowOptionsPickerView1(arrayList, title)

    /**
     * The fragment's view; only between onCreateView and onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view is loaded again.
        isViewReady = false
        isDataLoaded = false
    }
}
