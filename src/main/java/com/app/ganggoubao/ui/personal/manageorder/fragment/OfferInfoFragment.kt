/*
 * Shows an offer-info screen whose button opens OfferInfoActivity. The project id and time that
 * newInstance stores in the arguments are read lazily on first click and passed on as intent
 * extras under the same keys.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.ui.personal.manageorder.orderdetails.OfferInfoActivity
import kotlinx.android.synthetic.main.offer_info_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class OfferInfoFragment : BaseFragment() {
    companion object {
        /**
         * Use this factory rather than the constructor, because the lazy fields only read the
         * "project_id" and "time" argument keys set here; without them the extras are null.
         */
        fun newInstance(project_id:String,time:String): OfferInfoFragment {
            val homeConstructionFragment = OfferInfoFragment()
            val bundle = Bundle()
            bundle.putString("project_id",project_id)
            bundle.putString("time",time)
            homeConstructionFragment.arguments = bundle
            return homeConstructionFragment
        }
    }
    private val mProjectId by lazy {
        arguments?.getString("project_id")
    }
    private val mTime by lazy {
        arguments?.getString("time")
    }
    override fun getLayoutRes(): Int {
        return R.layout.offer_info_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        bjofferBtn.onClick {
            // Does nothing when the fragment has no activity attached.
            activity?.let { activity ->
                val intent = Intent(activity,OfferInfoActivity::class.java)
                intent.putExtra("project_id",mProjectId)
                intent.putExtra("time",mTime)
                //判断SDK版本是否不低于16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result comes back to onActivityResult.
                    activity.startActivityForResult(intent,-1,null)
                } else {
                    activity.startActivityForResult(intent,-1)
                }
            }
        }
    }
}
