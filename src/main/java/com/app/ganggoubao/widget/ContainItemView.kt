/*
 * Builds a form block with a three-column grid of selectable tags, a description field, a remark
 * field, a photo picker and several buttons. Tag data arrives through setAdapterData and is held
 * by ContainItemViewMAdapter. A child click on a tag flips its ischeck flag and redraws the grid,
 * and getContainContent later reads the checked names back. The agreement link fetches a page
 * address over the network and opens it in a web screen, while two other buttons switch
 * showContact between "1" and "0". Callers reach the inner views through getter methods or the
 * matching properties below.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.module.apibean.ContainBean
import com.app.ganggoubao.module.apibean.RequestWeb
import com.app.ganggoubao.module.apibean.WebBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.privovel.commonlib.ui.base.BaseWebActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.contain_item_item.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class ContainItemView : LinearLayout {
    /**
     * The JvmName stops the property's generated getter from clashing with the explicit
     * getShowContact function, which has the same JVM signature.
     */
    @get:JvmName("showContactValue")
    var showContact: String = "1"
        private set

    fun getShowContact(): String = showContact
    /**
     * The adapter starts with an empty list and holds this view only to read its resources when
     * styling tags.
     */
    private var mAdapter: ContainItemViewMAdapter = ContainItemViewMAdapter(this, R.layout.drawing_design_item, ArrayList())

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {

        LayoutInflater.from(context).inflate(R.layout.contain_item_item, this)

        // Vertical scrolling is turned off so the grid lays out all its rows at full height inside
        // its parent instead of scrolling on its own.
        recyclerview.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recyclerview.adapter = mAdapter
        // Only clicks on the content child toggle a tag; notifyDataSetChanged makes the adapter
        // rerun convert, so the new state gets its matching background and text color.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.ttylc.lobby1.R.id.content) {
                mAdapter.data[position].ischeck = !mAdapter.data[position].ischeck
                mAdapter.notifyDataSetChanged()
            }
        }
        //服务协议
        fwXeiYi.onClick {
            // The request runs on the IO scheduler and its result is handled on the main thread,
            // because starting the web screen touches the UI; a response without data goes to the
            // empty doOnNoData and opens nothing.
            NetWorkFactory
                    .get()
                    .web(body = BaseRequestBean(data = RequestWeb("钢构宝服务协议")))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<WebBean?>() {
                        override fun doOnNoData(msg: String) {
                        }

                        override fun doOnNext(data: WebBean?, msg: String) {

                            // A missing url is passed on as an empty string.
                            BaseWebActivity.start(AppManage.INSTANT.currentActivity()!!, "钢构宝服务协议", data?.url
                                    ?: "")

                        }
                    })
        }

        // These two buttons only set the flag; nothing else in this view reads it.
        yincang.onClick {
            showContact = "0"
        }
        xianshi.onClick {
            showContact = "1"
        }
    }

    fun setXmDescribe(str: String) {
        XmDescribe.setText(str)
    }

    fun setInquirybtn(str: String) {
        Inquiry_btn.apply {
            text = str
        }
    }
    fun getTJBtn(): View {
        return TJ_Btn.apply {

        }
    }

    fun getXmDescribe(): String {
        return XmDescribe.text.toString()
    }

    fun getContainContent(): String {
        // Checked names are joined by taking the list's printed form and stripping its brackets:
        // with A and C checked out of A, B, C, "[A, C]" becomes "A, C", and no checked tags gives
        // an empty string.
        return mAdapter.data.filter { it.ischeck }.map { it.name }.toString().replace("[", "").replace("]", "")
    }

    fun getInquiryBtn(): TextView {
        return Inquiry_btn.apply {

        }
    }

    fun getBGASortableNinePhotoLayout(): BGASortableNinePhotoLayout {
        return bgaSortableNinePhotoLayout.apply {

        }
    }

    // Property forms of these accessors, for callers that read or write them as properties.
    @get:JvmName("photoLayoutView") val bgaSortableNinePhotoLayout: BGASortableNinePhotoLayout get() = findViewById(R.id.bgaSortableNinePhotoLayout)
    /**
     * This alias differs from the property above only in letter case, so it needs its own JvmName
     * for both to exist.
     */
    @get:JvmName("photoLayoutView2") val bGASortableNinePhotoLayout: BGASortableNinePhotoLayout get() = bgaSortableNinePhotoLayout
    @get:JvmName("inquiryBtnView") val inquiryBtn: TextView get() = getInquiryBtn()
    @get:JvmName("tjBtnView") val tjBtn: View get() = getTJBtn()
    @get:JvmName("tjBtnView2") val tJBtn: View get() = getTJBtn()
    @get:JvmName("containContentText") val containContent: String get() = getContainContent()
    @get:JvmName("xmDescribeText") @set:JvmName("xmDescribeSet") var xmDescribe: String get() = getXmDescribe(); set(value) = setXmDescribe(value)
    @get:JvmName("xmBeizhuText") @set:JvmName("xmBeizhuSet") var xmBeizhu: String get() = Xmbeizhu.text.toString(); set(value) = setXmBeizhu(value)

    /**
     * An empty list hides the grid and its label but leaves the adapter's items as they were, so
     * tags from an earlier call can still be read through getContainContent.
     */
    fun setAdapterData(data: ContainBean) {
        if (data.list.isEmpty()) {
            recyclerview.visibility = View.GONE
            tv_content_name.visibility = View.GONE
        } else {
            recyclerview.visibility = View.VISIBLE
            tv_content_name.visibility = View.VISIBLE
            mAdapter.replaceData(data.list)
        }
    }

    fun setXmBeizhu(str: String) {
        Xmbeizhu.apply {
            text = str
        }
    }
}
