/*
 * Shows a panel docked to the right edge, four fifths of the screen wide, listing service
 * categories fetched for parent id "2" as expandable sections. Tapping a header shows or hides its
 * children, and tapping a child selects or deselects it. The finish button joins the selected ids
 * into one string, posts it on RxBus, returns it as a result extra and closes. The network
 * observer fills arrayListOf and hands it to mAdapter. Click handlers change adapter items in
 * place and then redraw the whole list.
 */
package com.app.ganggoubao.ui.personal.work.selectiontype

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo2
import com.app.ganggoubao.R
import com.app.ganggoubao.model.SelTypeModel
import com.app.ganggoubao.model.SelectType
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.content.Intent

import kotlinx.android.synthetic.main.selection_type_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectionTypeActivity : Activity() {
    /**
     * Headers and their children in display order; each header and its children receive the same
     * section index i.
     */
    private val arrayListOf: ArrayList<SelTypeModel> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.selection_type_activity)
        initView()
        initData()

    }

    fun initView() {
        // Before Android M the status bar gets a tinted colour instead of transparent.
        val color: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.color.color_b39c9c9c else android.R.color.transparent
        ImmersionBar.with(this)
                .statusBarColor(color) //状态栏颜色
                .statusBarAlpha(0.5f) //状态栏透明度
                .statusBarDarkFont(true) //状态栏字体是深色
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .fitsSystemWindows(true)
                .init()
        val windowManage = windowManager
        val display = windowManage.defaultDisplay // 获取屏幕宽和高
        val layoutParams = window.attributes
        // Integer math divides before multiplying: a 1080 px wide display gives 1080 / 5 = 216,
        // times 4 = 864 px.
        layoutParams.width = display.width / 5 * 4 // 设置窗口的宽度
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // 设置窗口的高度
        window.attributes = layoutParams

        var layoutManager = GridLayoutManager(this@SelectionTypeActivity, 3)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = mAdapter

        // The request body wraps parent id "2".
        val services2 = NetWorkFactory.get().services2(BaseRequestBean(data = RequestParentid("2")))
        val baseObserver = object : BaseObserver<ServicesBean>() {
            override fun doOnNext(data: ServicesBean?, msg: String) {
                if (data != null) {
                    // A null list throws here through the !! operator, before any item is added.
                    log("size" + data.list?.size!!)
                    var size2 = data.list?.size!!
                    for (i in 0 until size2) {
                        arrayListOf.add(SelTypeModel(true, data.list!![i].service_name, i, false))
                        var size = data.list!![i].child.size//服务
                        for (j in 0 until size) {
                            // The service id becomes a String here; the finish button later
                            // collects these ids.
                            var selType = SelectType(data.list!![i].child[j].service_id.toString(), data.list!![i].child[j].service_name, i, false, false)
                            arrayListOf.add(SelTypeModel(selType))
                        }
                    }
                    mAdapter.replaceData(arrayListOf)
                }
            }

            // With no data the list simply stays empty.
            override fun doOnNoData(msg: String) {

            }
        }
        // The request runs on the io scheduler, and results arrive on the main thread so doOnNext
        // can update the adapter.
        services2.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                // Flips the header's arrow state, then flips isshow on every child with the same
                // section index; headers are skipped because their t is null.
                R.id.top_type_layout -> {
                    if (mAdapter.getItem(position) != null)
                        mAdapter.getItem(position)!!.mIscheck = mAdapter.getItem(position)?.mIscheck == false

                    mAdapter.getData().forEach {
                        if (it?.t?.position == mAdapter.getItem(position)?.mPosition && it != null) {
                            it.t?.isshow = (it.t?.isshow != true)
                        }
                    }
                    // A full refresh is needed because several rows in the section change.
                    mAdapter.notifyDataSetChanged()
                }
                R.id.tv_content -> {
                    // Toggles the tapped child's selection; the ?. chain does nothing when the row
                    // has no t.
                    mAdapter.getItem(position)?.t?.ischeck = mAdapter.getItem(position)?.t?.ischeck == false
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        finishBtn.onClick {
            // Keeps non-header rows whose ischeck is true and takes their ids in list order.
            var map = mAdapter.data.filter { it != null && !it.isHeader }.filter { it?.t?.ischeck ?: false }.map { it?.t?.id }

            // Ids 3 and 7 give "[3, 7]", which becomes "3, 7", so items are separated by a comma
            // and a space; no selection gives "".
            var id_str= map.toString().replace("[","").replace("]","")
            RxBus.get().post(RxSubinfo2(2, id_str))

            var intent = Intent()
            intent.putExtra("Id_Str", id_str)
            // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read "Id_Str"
            // whatever the code is.
            setResult(0, intent)
            finish()
            log("map="+map)
        }
    }

    fun initData() {

    }

    /**
     * Set up when the activity is constructed, so it already exists when onCreate calls initView.
     * Child rows use the first layout and headers the second.
     */
    private var mAdapter = object : BaseSectionQuickAdapter<SelTypeModel, BaseViewHolder>(R.layout.select_type_recyclerview_item, R.layout.select_type_item, arrayListOf()) {

        //层级为2的item
        override fun convert(helper: BaseViewHolder?, item: SelTypeModel?) {
            val view = helper?.getView<TextView>(R.id.tv_content)
            log("XXXXXXXXX" + item?.t?.content)
            view?.text = item?.t?.content
            helper?.addOnClickListener(R.id.tv_content)
            // Visibility follows isshow, so collapsed children take up no space.
            if (item?.t?.isshow == true) {
                view?.visibility = View.VISIBLE
            } else {
                view?.visibility = View.GONE
            }
            // Unselected children get the grey style; selected ones, or rows without t, get the
            // highlighted style.
            if (item?.t != null && !item?.t!!.ischeck) {
                view?.setBackgroundResource(R.drawable.btn_bg_hui)
                view?.setTextColor(resources.getColor(R.color.color_333333))
            } else {
                view?.setBackgroundResource(R.drawable.btn_bg)
                view?.setTextColor(resources.getColor(R.color.color_white))
            }

        }

        //最上一级
        override fun convertHead(helper: BaseViewHolder?, item: SelTypeModel?) {
            helper?.addOnClickListener(R.id.top_type_layout)
            helper?.setText(R.id.tv_title, item?.header)
            // The arrow icon reflects the header's mIscheck flag, which header taps toggle.
            if (item?.mIscheck == true) {
                helper?.getView<ImageView>(R.id.image_type)?.setImageResource(R.drawable.gengduo1)
            } else {
                helper?.getView<ImageView>(R.id.image_type)?.setImageResource(R.drawable.gengduo)
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations turns off the transition as the panel leaves.
        overridePendingTransition(0, 0)
    }
}
