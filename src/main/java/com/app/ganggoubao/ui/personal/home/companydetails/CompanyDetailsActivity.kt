/*
 * Shows one store's detail page, built from the StoreDetails the presenter returns for the
 * "store_id" extra. initView sets up the layout managers and click handlers, and initData then
 * asks the presenter for the store. OnSuccessData fills in the header, distance, service grid and
 * license list, and saves the video URL and phone number into fields that the handlers from
 * initView read later. Until that response arrives, those handlers use empty strings. The favorite
 * checkbox asks the presenter to collect or cancel, and the two toast callbacks confirm each
 * result.
 */
package com.app.ganggoubao.ui.personal.home.companydetails

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.Toast

import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.ClassifyModel
import com.app.ganggoubao.model.DataModel
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.log
import com.privovel.commonlib.ui.base.BaseWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.company_details_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class CompanyDetailsActivity : MVPBaseActivity<CompanyDetailsContract.View, CompanyDetailsPresenter>(), CompanyDetailsContract.View {

    /**
     * Read lazily on first use, and passed to every presenter call made here.
     */
    private val mStoreId by lazy {intent.getStringExtra("store_id")}

    /**
     * When true, the distance is computed from the saved coordinates; otherwise the "distance"
     * extra is shown as given.
     */
    private val mIsNotMap by lazy {
        intent.getBooleanExtra("IsNotMap", false)
    }
    /**
     * Empty until OnSuccessData runs, so tapping the video button before then opens the web page
     * with an empty URL.
     */
    private var videourl: String = ""
    private var mLxdh: String = ""

    @SuppressLint("SetTextI18n")
    override fun OnSuccessData(data: StoreDetails) {
        log("StoreDetails=" + data.services.size)
        // Only the value 1 checks the box; any other value leaves the checkbox as it was.
        if (data.is_collection == 1) {
            ischeck.isChecked = true
        }
        if (mIsNotMap) {
            log("sss" + SPUtil.getString(this, "lat"))
            val mDistance = AMapUtils.calculateLineDistance(
                LatLng(
                    SPUtil.getString(this, "lat").toDouble(),
                    SPUtil.getString(this, "lon").toDouble()
                ), LatLng(data.lat.toDouble(), data.lng.toDouble())
            ).toInt().toString()
            // Fewer than four digits shows meters, otherwise whole kilometers by integer division,
            // e.g. 850 gives "850M" and 2499 gives "2KM".
            distance.text = if (mDistance.toInt().toString().length < 4) {
                "${mDistance.toInt()}M"
            } else {
                "${mDistance.toInt() / 1000}KM"
            }
        } else {
            distance.text = intent.getStringExtra("distance")
        }
        /*一级一级显示分类*/
        for (i in 0 until data.services.size) {
            arrayListOf.add(ClassifyModel(true, data.services[i].service_name, i))
            for (j in 0 until data.services[i].child.size) {
                arrayListOf.add(
                    ClassifyModel(
                        DataModel(
                            data.services[i].service_name,
                            data.services[i].child[j].service_name
                        )
                    )
                )
            }
        }

        recyclerview.adapter = object : BaseSectionQuickAdapter<ClassifyModel, BaseViewHolder>(
            R.layout.item_bottom, R.layout.item_top, arrayListOf
        ) {
            // The header icon cycles through the seven drawables by index mod 7, so index 9 uses
            // Resarrlist[2].
            override fun convertHead(helper: BaseViewHolder?, item: ClassifyModel?) {
                helper?.setText(R.id.title, item?.header)
                helper?.getView<ImageView>(R.id.image)?.setImageResource(
                    Resarrlist[(item?.mPosition ?: 0) % 7]
                )
            }

            override fun convert(helper: BaseViewHolder?, item: ClassifyModel?) {
                helper?.setText(R.id.content, item?.t?.content)
            }
        }
        /**营业执照*/
        recyclerview1.adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.img_list_item, data.license) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    helper?.getView<ImageView>(R.id.images)?.setUrl(item)
                }
            }
        /*加载头部数据*/
        iv_logo.setUrl(data.logo)
        store_name.text = data.store_name
        // Type 1 picks the icon and label by level 1 to 3, and type 2 has a fixed one; any other
        // type or level leaves both unchanged.
        when (data.type) {
            1 -> {
                when (data.level) {      //1: 普通会员   2: 高级会员   3: 钻石会员
                    1 -> {
                        tip.setImageResource(R.mipmap.icon_shop_putong)
                        vip_name.text = "普通会员"
                    }
                    2 -> {
                        tip.setImageResource(R.mipmap.icon_shop_gaoji)
                        vip_name.text = "高级会员"
                    }
                    3 -> {
                        tip.setImageResource(R.mipmap.icon_shop_zuanshi)
                        vip_name.text = "钻石会员"
                    }
                }
            }
            2 -> {
                tip.setImageResource(R.drawable.map_pt_icon)
                vip_name.text = "工程配套"
            }
        }
        Region.text = "所在地区：${data.province_name}${data.city_name}${data.district_name}"
        address.text = "详细地址：${data.address}"
        contact_name.text = "联系人　：${data.contact_name}"
        videourl = data.video     //宣传视频
        mLxdh = data.contact_phone  //联系电话
        // These handlers capture this response's data, so they open the web and information URLs
        // from the latest load.
        gwwz.onClick {
            BaseWebActivity.start(this@CompanyDetailsActivity, "官网网址", data.web)
        }
        gsxx.onClick {
            BaseWebActivity.start(this@CompanyDetailsActivity, "工商信息", data.information)
        }

    }


    override fun initData() {
        getMPresenter()?.getStoreDetails(mStoreId)
    }

    override fun initView() {
        mtitle.text = intent.getStringExtra("store_name")

        Resarrlist = intArrayOf(
            R.drawable.dian, R.drawable.dian1, R.drawable.dian2,
            R.drawable.dian3, R.drawable.dian4, R.drawable.dian5,
            R.drawable.dian6
        )
        immersionBar.statusBarColor(R.color.colorPrimary).init()
        BackBtn.onClick {
            finish()
        }

        // Three columns with vertical scrolling turned off, so the grid does not scroll on its own
        // inside the page.
        recyclerview.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically() = false
        }
        recyclerview1.layoutManager =
            object : LinearLayoutManager(this) {
                override fun canScrollVertically() = false
            }

        // A CheckBox toggles itself before its click listener runs, so isChecked is already the
        // new state the user asked for.
        ischeck.onClick {
            if (ischeck.isChecked) {
                getMPresenter()?.collection(mStoreId)
            } else {
                getMPresenter()?.cancelCollection(mStoreId)
            }
        }
        xcsp.onClick {
            BaseWebActivity.start(this@CompanyDetailsActivity, "宣传视频", videourl)
        }
        lxdh.onClick {
            // Open the dialer with the contact phone number
            val dialIntent = Intent()
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed;
            // mLxdh is empty before the data loads.
            dialIntent.action = Intent.ACTION_DIAL
            dialIntent.data = Uri.parse("tel:$mLxdh")
            startActivity(dialIntent)
        }
    }

    override fun onCollectionSuccess() {
        Toast.makeText(App.sContext, "收藏成功", Toast.LENGTH_SHORT).show()
    }

    override fun onCancelCollectionSuccess() {
        Toast.makeText(App.sContext, "已取消收藏", Toast.LENGTH_SHORT).show()
    }


    /**
     * Backing list for the section adapter, holding headers and children in display order.
     */
    val arrayListOf = arrayListOf<ClassifyModel>()
    override fun getLayoutRes(): Int = R.layout.company_details_activity

    /**
     * Empty until initView runs; convertHead indexes it mod 7, so it must hold seven entries
     * before any header is bound.
     */
    var Resarrlist = intArrayOf()
}
