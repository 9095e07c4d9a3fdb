/*
 * Shows a grid of selectable service types for enterprise registration and passes the chosen ones
 * on to authentication. newInstance stores a type string that picks the explanatory text in
 * initView and is sent as the parent id in initData's request. The response is flattened into one
 * list where each header is followed by its child services, and the adapter draws and toggles
 * their selection flags. The confirm button joins the selected ids, opens AuthenticationActivity
 * and then finishes the host activity.
 */
package com.app.ganggoubao.ui.personalcenter.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.model.InquiryModel
import com.app.ganggoubao.model.InquiryModel1
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personalcenter.authentication.AuthenticationActivity
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 企业类型
 */
class EnterpriseFragment : BaseFragment() {
    /**
     * Read lazily from the arguments set by newInstance; it is null if the fragment was made
     * without them, and then the mType!! in initData throws.
     */
    val mType by lazy { arguments?.getString("TYPE") }
    /**
     * Working list rebuilt from each response and then passed to the adapter through replaceData.
     */
    private val arrayListOf = arrayListOf<InquiryModel>()
    private val mAdapter =
        object : BaseSectionQuickAdapter<InquiryModel, BaseViewHolder>(R.layout.inquiry_item_bottom, R.layout.inquiry_item_top, arrayListOf()) {
            override fun convertHead(helper: BaseViewHolder?, item: InquiryModel?) {
                helper?.setText(R.id.title, item?.header)
                helper?.getView<ImageView>(R.id.image)?.visibility = View.GONE
                // A header whose flag is null rather than false is drawn with the selected icon.
                if (item?.mIscheck == false) {
                    helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz1)
                } else {
                    helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz)
                }
                // Registers top_layout so that taps on a header reach the item-child click
                // listener set in initView.
                helper?.addOnClickListener(R.id.top_layout)
            }

            override fun convert(helper: BaseViewHolder?, item: InquiryModel?) {
                helper?.setText(R.id.content, item?.t?.content)
                // Unselected children get the grey tag background; selected ones, or ones with a
                // null flag, get the white-text tag.
                if (item?.t?.ischeck == false) {
                    helper?.getView<TextView>(R.id.content)?.setBackgroundResource(R.drawable.biaoqian1)
                    helper?.getView<TextView>(R.id.content)?.setTextColor(resources.getColor(R.color.color_154_154_154))
                } else {
                    helper?.getView<TextView>(R.id.content)?.setBackgroundResource(R.drawable.biaoqian2)
                    helper?.getView<TextView>(R.id.content)?.setTextColor(resources.getColor(R.color.color_white))
                }
                // Registers bottom_layout so that taps on a child reach the same listener as
                // header taps.
                helper?.addOnClickListener(R.id.bottom_layout)
            }
        }

    companion object {
        fun newInstance(type: String): EnterpriseFragment {
            val enterpriseFragment = EnterpriseFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            enterpriseFragment.arguments = bundle
            return enterpriseFragment
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // The fragment's type is sent as the parent id, so each type loads its own service tree.
        val observable = NetWorkFactory.get().services2(BaseRequestBean(data = RequestParentid(mType!!)))
        val baseObserver = object : BaseObserver<ServicesBean>() {
            override fun doOnNext(data: ServicesBean?, msg: String) {
                if (data != null) {
                    log(this, "size" + data.list!!.size)
                    arrayListOf.clear()
                    // 0..size-1 is an empty range when the list is empty, so an empty list clears
                    // the grid; two services with 3 and 1 children give 2 headers and 4 children,
                    // 6 items in all.
                    for (a in 0..(data.list!!.size)-1) {
                        // The group index a is given to the header and to every child of that
                        // group; the header tap in initView groups items by comparing t.position
                        // with mPosition.
                        val aa = InquiryModel(true, data.list!![a].service_name, a, false)
                        // The field is emptied first, so the adapter shows only this response.
                        arrayListOf.add(aa)
                        for (x in 0..(data.list!![a].child.size)-1) {
                            val xx = InquiryModel(InquiryModel1("${data.list!![a].child[x].service_id}", data.list!![a].child[x].service_name, a))
                            arrayListOf.add(xx)
                        }
                    }

                    mAdapter.replaceData(arrayListOf)
                }
            }

            // A no-data reply leaves the current list and selections as they are.
            override fun doOnNoData(msg: String) {
            }

        }
        // The request runs on an io thread and results arrive on the main thread, where the
        // adapter may be changed.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }

    private fun initView() {
        // Only types "1" and "2" set text here; any other value leaves sm and nr as the layout
        // defines them.
        when (mType) {
            "1" -> {
                view!!.findViewById<TextView>(R.id.sm).text = "钢构行业企业注册说明:"
                view!!.findViewById<TextView>(R.id.nr).text = "单个账号只能注册一个订单商家，审核通过后可进行订单接收与订单管理。"
            }
            "2" -> {
                view!!.findViewById<TextView>(R.id.sm).text = "工程配套企业注册说明:"
                view!!.findViewById<TextView>(R.id.nr).text = "单个账户可提交多个工程配套企业，审核通过后展示在地图与工程配套中。"
            }
        }

        // Three cells per row, with vertical scrolling switched off inside the grid itself.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : GridLayoutManager(activity, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.top_layout -> {
                    // Toggles the header: false becomes true, while true or null becomes false.
                    mAdapter.getItem(i)?.mIscheck = mAdapter.getItem(i)?.mIscheck == false
                    // Apply the header's selection to all items of its group
                    mAdapter.data.forEach { a ->
                        if (a?.t?.position == mAdapter.getItem(i)?.mPosition) {
                            a?.t?.ischeck = mAdapter.getItem(i)?.mIscheck ?: false
                        }
                    }
                    // A full refresh is used because the header and several children can change in
                    // one tap.
                    mAdapter.notifyDataSetChanged()
                }
                R.id.bottom_layout -> {
                    // Toggles one child on its own, without changing its header's icon.
                    mAdapter.getItem(i)?.t?.ischeck = mAdapter.getItem(i)?.t?.ischeck == false
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        view!!.findViewById<TextView>(R.id.Btn_ok).onClick {
            // Collects the areaid of every selected child and skips headers.
            val list = mAdapter.data
                    .filter { it?.isHeader == false }
                    .filter { it?.t?.ischeck ?: false }
                    .map { it?.t?.areaid }
            // The list's toString with its brackets removed gives a comma-space list, so ids 4 and
            // 9 give "4, 9"; no selection gives "[]", which becomes an empty string.
            val ii = list.toString()
                    .replace("[", "")
                    .replace("]", "")
            when (ii.isEmpty()) {
                true -> {
                    Toast.makeText(App.sContext, "请选择服务类型", Toast.LENGTH_SHORT).show()
                }
                false -> {
                    val hostActivity = this@EnterpriseFragment.activity
                    if (hostActivity != null) {
                        val intent = Intent(hostActivity, AuthenticationActivity::class.java).also {
                            it.putExtra("type", mType)
                            it.putExtra("service", ii)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A negative request code means no result is delivered back, so this
                            // works as a plain start.
                            hostActivity.startActivityForResult(intent, -1, null)
                        } else {
                            hostActivity.startActivityForResult(intent, -1)
                        }
                    }
                    // The host activity closes after authentication is launched, so going back
                    // does not return here.
                    activity?.finish()
                    log(this, "map=${list}")
                }

            }
        }
    }

    override fun getLayoutRes(): Int {
        // The layout must provide the sm, nr, recyclerview and Btn_ok views that initView looks
        // up.
        return R.layout.enterprise_fragment
    }
}
