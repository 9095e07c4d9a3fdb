/*
 * Collects and submits a design order form, either new or, when the isBj extra is true, an edit of
 * the project whose id came in the intent. Setup asks the presenter for the '包含内容' options, and
 * that first reply builds the checklist. When editing, the same reply also triggers a project load
 * that fills every field. Taps on the type, area, floor and inquiry controls ask the presenter for
 * data, and its callbacks show pickers whose choices land in shared fields such as service_id_2,
 * provinceid and inquiry_areas. Photos go through a permission check, the picker and an upload
 * before returning to the nine-photo grid. The submit button turns all this state into one create
 * or edit request, and the success callbacks open the next screen.
 */
package com.app.ganggoubao.ui.personal.releaseorder.drawingdesign

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.ContainBean
import com.app.ganggoubao.module.apibean.ContainItem
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.ui.personal.manageorder.newmanagerorder.NewManageOrderActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiry.InquiryActivity
import com.app.ganggoubao.utils.DigitsValueFilter
import com.app.ganggoubao.utils.ForbidClickListener
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.widget.OrderItemView

import java.io.File

import kotlinx.android.synthetic.main.drawing_design_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class DrawingDesignActivity : MVPBaseActivity<DrawingDesignContract.View, DrawingDesignPresenter>(), DrawingDesignContract.View {
    /**
     * Called after an edit request succeeds. It opens the main screen with request code -1, which
     * Android treats like a plain start, so no result returns here. Unlike onCreateSuccess, this
     * screen is not finished.
     */
    override fun onEditProjectSuccessData() {
        App.sContext.toast("订单发布成功")
        val intent = Intent(this, MainActivity::class.java)
        val options: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, options)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    /**
     * Fills the form from a stored project, matching attributes by their name string and ignoring
     * unknown names. For '包含内容', the comma-separated value is split and each trimmed part is
     * compared with every option name, so a value 'A, B' marks options A and B as checked.
     * mContainBean must already exist, which the first onOrderAttrsSuccessData call guarantees.
     */
    override fun onProjectSuccessData(data: GetProject) {
        for (x in data.attrs.indices) {
            when (data.attrs[x].name) {
                "层数" -> {
                    CengShu.text = data.attrs[x].value
                }
                "包含内容" -> {
                    val strs = data.attrs[x].value.split(",")
                    for (i in 0 until mContainBean?.list!!.size) {
                        val list = arrayListOf<Int>()
                        for (y in 0 until strs.size) {
                            if (mContainBean?.list!![i].name == strs[y].trim()) {
                                list.add(y)
                            }
                        }
                        for (y in list) {
                            mContainBean?.list!![i].ischeck = true
                        }
                    }
                }
                "订单类型" -> {
                    // Expects at least three dash-separated parts and uses the second and third,
                    // so 'x-y-z' shows y as the first-level type and z as the second-level type.
                    val qs = data.attrs[x].value.split("-")
                    orderItemView.setOneLx(qs[1])
                    orderItemView.setTwoLx(qs[2])
                }
                "询价区域" -> {
                    containitemview.setInquirybtn(data.attrs[x].value)
                }
                "项目描述" -> {
                    containitemview.xmDescribe = data.attrs[x].value
                }
            }
        }
        // Re-binds the checklist so the ischeck flags set above become visible.
        if (mContainBean != null) {
            containitemview.setAdapterData(mContainBean!!)
        }
        orderItemView.setXmName(data.base.project_name)
        orderItemView.setArea("${data.base.province_name}-${data.base.city_name}-${data.base.district_name}")
        orderItemView.entryAddress = data.base.address
        orderItemView.entryTime = data.base.delivery_time
        quantity.setText("${data.base.quantity}")
        // Copying the stored ids keeps a resubmit valid without re-picking type or area. cityid in
        // particular must not stay -1, or submit is refused.
        service_id_2 = data.base.service_id_2
        service_id_3 = data.base.service_id_3
        provinceid = data.base.province
        cityid = data.base.city
        districtid = data.base.district
        inquiry_areas = data.base.inquiry_areas
    }

    /**
     * Called after a create request succeeds; opens the order management screen without expecting
     * a result, then closes this form.
     */
    override fun onCreateSuccess() {
        App.sContext.toast("订单发布成功")
        val intent = Intent(this, NewManageOrderActivity::class.java)
        val options: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, options)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun onOrderAttrsSuccessData(data: OrderAttrs) {
        // When editing, the first reply here also loads the stored project; onProjectSuccessData
        // reads mContainBean with !!, and this method sets it on its first call.
        if (mIsbj && isfrist)
            getMPresenter()?.getProject(mId)
        // The first reply carries the '包含内容' options requested by initData and builds an unchecked
        // checklist. Every later reply comes from the '层数' field tap and opens a floor picker
        // instead.
        if (isfrist) {
            isfrist = false
            val list = arrayListOf<ContainItem>()
            for (i in 0 until data.options.size) {
                list.add(ContainItem(data.options[i], false))
            }
            containitemview.setAdapterData(ContainBean(list))
            mContainBean = ContainBean(list)
        } else {
            ShowOptionsPickerView1(data.options as ArrayList<String>, "请选择楼层").setOnOptionsSelectListener { option1, _, _ ->
                CengShu.text = data.options[option1]
            }
        }
    }

    /**
     * Passed as the parent category to every attribute request and to the first-level service
     * request.
     */
    private val mParentId by lazy { intent.getStringExtra("parent_id") }

    /** 编辑已有订单时为 true*/
    private val mIsbj by lazy { intent.getBooleanExtra("isBj", false) }
    /** 项目id*/
    private val mId by lazy { intent.getStringExtra("id") }

    /**
     * Shows a picker of service names; index, set by the tapped row, decides whether the choice
     * fills the first or the second level.
     */
    override fun onSuccessData(data: ServiceBean) {
        ShowOptionsPickerView1(data.list.map { it.service_name } as ArrayList<String>, "选择类型").setOnOptionsSelectListener { option1, _, _ ->
            when (index) {
                0 -> {
                    orderItemView.oneLx.text = data.list.map { it.service_name }[option1]
                    // The id is normalised through toInt, so a value such as '05' is stored as
                    // '5'.
                    val newId = data.list.map { it.service_id }[option1].toInt().toString()
                    // Choosing a different first level clears the second level, since its options
                    // are fetched with service_id_2. Re-picking the same one keeps it.
                    if (newId != service_id_2) {
                        service_id_3 = ""
                        orderItemView.twoLx.text = ""
                    }
                    service_id_2 = newId
                }
                1 -> {
                    orderItemView.twoLx.text = data.list.map { it.service_name }[option1]
                    service_id_3 = data.list.map { it.service_id }[option1].toInt().toString()
                }
            }
        }
    }

    override fun onOneData(data: AreaBean) {
        // A province choice restarts the chain: all three ids are reset before the new province id
        // is set, then level-2 areas for it are requested.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { option1, _, _ ->
            provinceid = -1
            cityid = -1
            districtid = -1
            orderItemView.area.text = data.areas.map { it.areaname }[option1]
            provinceid = data.areas.map { it.areaid }[option1].toInt()
            getMPresenter()?.getAreaData("$provinceid", 2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").setOnOptionsSelectListener { option1, _, _ ->
            orderItemView.area.text = "${orderItemView.area.text}-${data.areas.map { it.areaname }[option1]}"
            cityid = data.areas.map { it.areaid }[option1].toInt()
            getMPresenter()?.getAreaData("$cityid", 3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").setOnOptionsSelectListener { option1, _, _ ->
            orderItemView.area.text = "${orderItemView.area.text}-${data.areas.map { it.areaname }[option1]}"
            districtid = data.areas.map { it.areaid }[option1].toInt()
        }
    }

    /**
     * Starts the load chain; the reply arrives in onOrderAttrsSuccessData.
     */
    override fun initData() {
        getMPresenter()?.getOrderAttrs(mParentId, "包含内容")
    }

    override fun getLayoutRes() = R.layout.drawing_design_activity

    /**
     * 0 routes a service picker choice to the first level, 1 to the second.
     */
    private var index = 0
    private var service_id_2 = ""
    private var service_id_3 = ""
    /**
     * -1 marks an area level not yet chosen; the area click handler picks the first level still at
     * -1.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    /**
     * Cleared by the first onOrderAttrsSuccessData call.
     */
    private var isfrist = true
    /**
     * Comma-separated ids from the inquiry screen, or from the stored project when editing.
     */
    private var inquiry_areas = ""
    private var mContainBean: ContainBean? = null
    /**
     * Time of the last accepted submit tap, compared against TIME_INTERVAL milliseconds.
     */
    var mLastClickTime: Long = 0
    val TIME_INTERVAL = 1000

    override fun initView() {
        quantity.filters = arrayOf<InputFilter>(DigitsValueFilter())
        toolbar_title.text = "找设计"
        orderItemView.area.onClick {
            getMPresenter()?.getAreaData("0", 0)
        }
        orderItemView.oneLxLayout.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                getMPresenter()?.getservice(mParentId)
                index = 0
            }
        })
        orderItemView.twoLxLayout.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                val one = orderItemView.oneLx.text.toString()
                // The second-level list is fetched with service_id_2 as parent, so a first level
                // must be chosen first.
                if (one.isEmpty()) {
                    App.sContext.toast("请先选择一级分类")
                    return
                }
                index = 1
                getMPresenter()?.getservice(service_id_2)
            }
        })
        orderItemView.area.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                // Walks the area levels in order. A province id of -1 asks for level 1, a missing
                // city asks for level 2 of the province, and a missing district asks for level 3
                // of the city. A complete choice starts over at level 1.
                when {
                    provinceid == -1 -> {
                        getMPresenter()?.getAreaData("0", 1)
                    }
                    cityid == -1 -> {
                        getMPresenter()?.getAreaData(provinceid.toString(), 2)
                    }
                    districtid == -1 -> {
                        getMPresenter()?.getAreaData("$cityid", 3)
                    }
                    else -> {
                        getMPresenter()?.getAreaData("0", 1)
                    }
                }
            }
        })
        containitemview.inquiryBtn.onClick {
            val intent = Intent(this@DrawingDesignActivity, InquiryActivity::class.java)
            val options: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Request code 0 is not one of the photo codes, so its result falls into the last
                // branch of onActivityResult.
                startActivityForResult(intent, 0, options)
            } else {
                startActivityForResult(intent, 0)
            }
        }
        CengShu.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                getMPresenter()?.getOrderAttrs(mParentId, "层数")
            }
        })
        containitemview.tjBtn.onClick {
            val nowTime = System.currentTimeMillis()
            // Drops taps that come within 1000 ms of the last accepted one, so a double tap cannot
            // send two requests.
            if (nowTime - mLastClickTime < TIME_INTERVAL) {
                return@onClick
            } else {
                mLastClickTime = nowTime
            }
            // Only the city is checked; a submit with no district sends '-1' for it.
            if (cityid == -1) {
                App.sContext.toast("城市选择不完全")
                return@onClick
            }
            // The list is reused across taps, so it is cleared first to avoid sending attributes
            // twice.
            Attributelist.clear()
            Attributelist.add(AttributeItem("层数", CengShu.text.toString()))
            Attributelist.add(AttributeItem("包含内容", containitemview.containContent))
            Attributelist.add(AttributeItem("项目描述", containitemview.xmDescribe))
            var s = ""
            // Strips the image host prefix learned in uploadFile and joins the remaining paths.
            // Photos 'a.jpg' and 'b.jpg' give 'a.jpg,b.jpg,', and the trailing comma is then cut.
            for (x in containitemview.bgaSortableNinePhotoLayout.data) {
                var x1: String = x
                if (x1.contains(picDomain)) {
                    x1 = x1.replace(picDomain, "")
                }
                s += "$x1,"
            }
            if (s.endsWith(",")) {
                s = s.substring(0, s.length - 1)
            }
            // Editing sends the project id and no contact flag; creating sends showContact
            // instead.
            if (mIsbj)
                getMPresenter()?.getRequestEditProject(mId, mParentId, service_id_2, service_id_3,
                        orderItemView.entryName, provinceid.toString(), cityid.toString(), districtid.toString(), orderItemView.entryAddress, orderItemView.entryTime, quantity.text.toString(), inquiry_areas, Attributelist, s)
            else
                getMPresenter()?.RequestCreateProject(mParentId, service_id_2, service_id_3,
                        orderItemView.entryName, provinceid.toString(), cityid.toString(), districtid.toString(), orderItemView.entryAddress, orderItemView.entryTime, quantity.text.toString(), inquiry_areas, containitemview.showContact, Attributelist, s)

        }
        initBGASortableNinePhotoLayout()
    }

    /**
     * Attribute name/value pairs sent with every request, rebuilt on each submit.
     */
    private var Attributelist = arrayListOf<AttributeItem>()


    /**
     * Request codes for the photo preview and the photo picker, checked in onActivityResult.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4

    fun initBGASortableNinePhotoLayout() {
        containitemview.bgaSortableNinePhotoLayout.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // Opens the preview on the tapped photo; its result replaces the whole grid data.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@DrawingDesignActivity, containitemview.bgaSortableNinePhotoLayout.maxItemCount, models, models, position, false), REQUEST_CODE_PREVIEW_IMAGES)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // Only the free slots may be chosen: with a maximum of 9 and 3 photos shown, up to
                // 6 more.
                val maxChooseCount = containitemview.bgaSortableNinePhotoLayout.maxItemCount - containitemview.bgaSortableNinePhotoLayout.itemCount
                choicePhotoWrapper(maxChooseCount, REQUEST_CODE_CHOOSE_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                containitemview.bgaSortableNinePhotoLayout.removeItem(position)
            }
        })
    }

    fun choicePhotoWrapper(maxChooseCount: Int, requestCode: Int) {
        // Both storage and camera permissions are asked for. The picker opens only when all are
        // granted; otherwise nothing happens.
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@DrawingDesignActivity, takePhotoDir, maxChooseCount, null, false), requestCode)
                        }
                    }
                })
                .check()
    }

    /**
     * Called with each uploaded image. When the full url contains the short path, the rest becomes
     * picDomain: url 'P/a.jpg' with short path 'a.jpg' gives 'P/', which submit later strips. The
     * full url is added to the grid for display.
     */
    override fun uploadFile(url: String, shortUrl: String) {
        if (url.contains(shortUrl)) {
            picDomain = url.replace(shortUrl, "")
        }
        val list = arrayListOf<String>()
        list.add(url)
        containitemview.bgaSortableNinePhotoLayout.addMoreData(list)
    }

    var picDomain = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result, such as from a cancelled picker, changes nothing.
        if (data != null) {
            // Picked images are uploaded rather than added directly; they reach the grid through
            // uploadFile.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
                App.sContext.toast("正在上传图片")
                getMPresenter()?.uploadFile(BGAPhotoPickerActivity.getSelectedImages(data), 0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
                containitemview.bgaSortableNinePhotoLayout.data = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
            } else {
                // Any other request code with data, in practice the inquiry screen, is read as the
                // chosen inquiry area ids and label.
                inquiry_areas = data.getStringExtra("Id_Str")
                if (inquiry_areas != null) {
                    // With 33 or more ids, the button shows '全国' instead of the returned label.
                    if (inquiry_areas.split(",").size >= 33)
                        containitemview.inquiryBtn.text = "全国"
                    else
                        containitemview.inquiryBtn.text = data.getStringExtra("Content_Str")
                }
            }
        }
    }

}
