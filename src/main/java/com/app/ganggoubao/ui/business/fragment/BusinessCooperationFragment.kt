/*
 * Shows one project's cooperation details: offer figures with a countdown, the store's name and
 * phone, and a list of progress entries, each with a grid of pictures. When the view is created it
 * starts three separate network requests keyed by the project id from the arguments. Each request
 * runs on an IO thread and delivers on the main thread, where it fills its own views or mAdapter;
 * no request waits for another. The store auth URL from one response is kept for the info button,
 * and one image tap listener held by mItemAdapter serves every row's image grid.
 */
package com.app.ganggoubao.ui.business.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.commonlib.activity.PhotoViewActivity
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.ProjectSpeedBean
import com.app.ganggoubao.module.apibean.ProjectSpeedItem
import com.app.ganggoubao.module.apibean.ProjectUser
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.utils.log
import com.privovel.commonlib.ui.base.BaseWebActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.business_cooperation_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BusinessCooperationFragment : BaseFragment() {

    /**
     * Starts empty; rows only appear when the progress request answers and replaceData swaps in
     * its list. The adapter holds this fragment to reach its context and mItemAdapter's listener.
     */
    private var mAdapter = CooperationAdapter(this, R.layout.cooperation_item, mutableListOf<ProjectSpeedItem>())
    /**
     * Stays empty until getProjectUserInfo answers. A tap on khzl before that, or after a response
     * without store_auth_url, shows the toast instead of opening the page.
     */
    var mQyUrl: String = ""
    /**
     * Read lazily on first use in the requests, so arguments must already hold "project_id". A
     * fragment built without newInstance gets null here, and the mProjectId!! calls then throw.
     */
    private val mProjectId: String? by lazy { arguments?.getString("project_id") }
    private val mOfferId: String? by lazy { arguments?.getString("offer_id") }

    companion object {
        fun newInstance(project_id: String, offer_id: String) = BusinessCooperationFragment().apply {
            arguments = Bundle().apply {
                putString("project_id", project_id)
                putString("offer_id", offer_id)
            }
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        getOfferData()
        this.getStoreProjectSpeed()
        getProjectUserInfo();
        recyclerview.apply {
            // Vertical scrolling is turned off on this list's layout manager.
            layoutManager = object : LinearLayoutManager(this@BusinessCooperationFragment.context) {
                override fun canScrollVertically() = false
            }
            adapter = mAdapter
        }
        // Rows copy this listener when they bind, so it must be set before any row exists. That
        // holds here because results are delivered on the main thread only after initView returns.
        mItemAdapter.setOnItemClickListener { adapter, _, position ->
            log(this@BusinessCooperationFragment, "imgssiz" + adapter.data)
            // Passes the tapped row's whole image list and the tapped index, so the viewer opens at
            // the tapped picture.
            PhotoViewActivity.startPhotoView(activity!!, adapter.data as ArrayList<String>, position);
        };

        khzl.onClick {
            if (mQyUrl.isEmpty()) {
                Toast.makeText(App.sContext, "无数据", Toast.LENGTH_SHORT).show()
                return@onClick;
            }
            BaseWebActivity.start(activity!!,
                    "企业信息",
                    mQyUrl
            );
        }
    }


    private fun getStoreProjectSpeed() {

        // The body wraps only the project id. doOnNoData leaves the current rows as they are.
        NetWorkFactory.get()
                .StoreProjectSpeed(body = BaseRequestBean(data = RequestgetProject(mProjectId!!))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ProjectSpeedBean>() {
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: ProjectSpeedBean?, msg: String) {
                        // A null response or null list keeps the previous rows; otherwise the
                        // whole list is replaced, not appended.
                        data?.list?.let { mAdapter.replaceData(it) }
                    }


                })
    }

    /**
     * Holds the image tap listener. Each row of mAdapter binds its images to an adapter of its own
     * that takes this listener.
     */
    var mItemAdapter: ImageAdapter = ImageAdapter(R.layout.adapter_item, mutableListOf<String>());
    override fun getLayoutRes(): Int
        = R.layout.business_cooperation_fragment


    private fun getOfferData() {
        NetWorkFactory.get()
                .getOffer(body = BaseRequestBean(data = RequestgetProject(mProjectId!!))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<GetOffer>() {
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: GetOffer?, msg: String) {
                        log(this, "xxxxxGetOffer" + data);
                        // Example: null data calls setTime1(0), count_down 30 calls setTime1(30),
                        // and count_down 0 skips the call, leaving the countdown as it was.
                        if (data == null || data.count_down != 0)
                        daojishi.setTime1(data?.count_down ?: 0);

                        quantity.settitle((data?.unit_name ?: ""))
                        // The leading "" makes each + build a string from the nullable values.
                        quantity.setContent("" + data?.quantity + data?.unit)//报价数量
                        show_dj.setContent("" + data?.unit_price + "元")//行情中报价
                        offer_amount.setContent("" + data?.offer_amount + "元")//码磅总金额
                        offer_bail.setContent("" + data?.offer_bail + "元")//保证金扣减


                    }
                })
    }

    fun getProjectUserInfo() {
        NetWorkFactory.get()
                .projectUser(body = BaseRequestBean(data = RequestgetProject(mProjectId!!))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ProjectUser>() {
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: ProjectUser?, msg: String) {
                        store_name.setContent(data?.store_name ?: "");
                        contact_phone.setContent(data?.contact_phone ?: "");
                        // Read later by the khzl click handler in initView.
                        mQyUrl = data?.store_auth_url ?: "";
                    }
                });
    }
}
