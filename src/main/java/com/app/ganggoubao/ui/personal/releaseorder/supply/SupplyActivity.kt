/*
 * An order-publishing form that collects a two-level service type, a three-level region, a
 * quantity, material fields, a checklist of contained items, an inquiry area and photos, then
 * submits them through the presenter. It creates a new project, or edits project `mId` when the
 * intent's `isBj` flag is true. `initData` asks for the checklist attribute options, and
 * `onOrderAttrsSuccessData` builds the checklist from them. In edit mode that same callback also
 * asks for the project, and `onProjectSuccessData` fills the form from it. Presenter callbacks
 * open option pickers, and the selections write the id fields that the submit button reads. Photos
 * are chosen in a picker activity, uploaded by the presenter and added back in `uploadFile`.
 */
package com.app.ganggoubao.ui.personal.releaseorder.supply

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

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
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.onMClick
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.widget.OrderItemView

import java.io.File

import kotlinx.android.synthetic.main.supply_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

/**
 * The unchecked casts here are the `as ArrayList<String>` casts of mapped lists handed to the
 * option pickers.
 */
@Suppress("UNCHECKED_CAST")
class SupplyActivity : MVPBaseActivity<SupplyContract.View, SupplyPresenter>(), SupplyContract.View {


    /**
     * Time in milliseconds of the last accepted submit click. Starting at 0 means the first click
     * always passes the interval check.
     */
    var mLastClickTime:Long= 0L


    /**
     * Fills the form from an existing project. Each attribute is matched by its name against a
     * fixed set of keys, and names that match no key are ignored.
     */
    override fun onProjectSuccessData(data: GetProject) {
        for (i in data.attrs.indices) {
            when (data.attrs[i].name) {
                "\u4e3b\u6750\u54c1\u724c" -> {
                    tv_pp.setText(data.attrs[i].value)
                }
                "\u4e3b\u6750\u6750\u8d28" -> {
                    tv_cz.setText(data.attrs[i].value)
                }
                "\u4e3b\u6750\u89c4\u683c" -> {
                    tv_guig.setText(data.attrs[i].value)
                }
                "\u5305\u542b\u5185\u5bb9" -> {
                    // Each checklist item is marked checked if any trimmed comma token equals its
                    // name. For example, the value "A, B" gives the tokens "A" and " B", and
                    // trimming " B" matches an item named B. The indices gathered in `aa` only
                    // matter for whether the list is non-empty.
                    val a = data.attrs[i].value.split(",")
                    for (j in 0 until mContainBean!!.list.size) {
                        val aa = mutableListOf<Int>()
                        for (k in a.indices) {
                            if (mContainBean!!.list[j].name == a[k].trim()) {
                                aa.add(k)
                            }
                        }
                        for (jj in aa) {
                            mContainBean!!.list[j].ischeck = true
                        }
                    }
                }
                "\u8ba2\u5355\u7c7b\u578b" -> {
                    // The value is split on "-" and parts 1 and 2 are used, so "x-y-z" puts y in
                    // the first level and z in the second. A value with fewer than three parts
                    // throws.
                    val b = data.attrs[i].value.split("-")
                    orderItemView.setOneLx(b[1])
                    orderItemView.setTwoLx(b[2])
                }
                "\u8be2\u4ef7\u533a\u57df" -> {
                    containitemview.setInquirybtn(data.attrs[i].value)
                }
                "\u9879\u76ee\u63cf\u8ff0" -> {
                    containitemview.setXmDescribe(data.attrs[i].value)
                }
            }
        };if (mContainBean != null) {
            containitemview.setAdapterData(mContainBean!!)
        }
        //赋值
        orderItemView.setXmName(data.base.project_name)
        orderItemView.setArea("${data.base.province_name}-${data.base.city_name}-${data.base.district_name}")
        orderItemView.setEntryAddress(data.base.address)
        orderItemView.setEntryTime(data.base.delivery_time)
        quantity.setText(data.base.quantity.toString())
        // The ids are copied into the fields so that submitting without re-picking resends them. A
        // loaded `cityid` also passes the submit check.
        service_id_2 = data.base.service_id_2
        service_id_3 = data.base.service_id_3
        provinceid = data.base.province
        cityid = data.base.city
        districtid = data.base.district
        inquiry_areas = data.base.inquiry_areas
    }

    override fun onEditProjectSuccessData() {
        Toast.makeText(App.sContext, "\u8ba2\u5355\u53d1\u5e03\u6210\u529f", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Tells the shared service picker which level to fill: 0 is the first level and 1 is the
     * second. The two type-row click handlers set it before the presenter answers.
     */
    private var index = 0
    private var LxIndex = 0


    @SuppressLint("SetTextI18n")
    override fun onOneData(data: AreaBean) {
        // Province picker. On selection all three ids are reset to -1, so a region that is only
        // partly re-picked is seen as incomplete by the submit check and the area click handler.
        // Then the cities of the chosen province are requested at level 2.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "\u8bf7\u9009\u62e9\u7701\u4efd").setOnOptionsSelectListener { options1, _, _ ->
            provinceid = -1
            cityid = -1
            districtid = -1
            orderItemView.getArea().text = data.areas.map { it.areaname }[options1]
            provinceid = data.areas.map { it.areaid }[options1]
            mPresenter?.getAreaData(provinceid.toString(), 2)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onTwoData(data: AreaBean) {

        // Appends "-city" to the area text and requests that city's districts at level 3.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "\u8bf7\u9009\u62e9\u57ce\u5e02").setOnOptionsSelectListener { options1, _, _ ->
            orderItemView.getArea().text = "${orderItemView.getArea().text}-${data.areas.map { it.areaname }[options1]}"
            cityid = data.areas.map { it.areaid }[options1]
            mPresenter?.getAreaData(cityid.toString(), 3)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onThreeData(data: AreaBean) {
        // Last step of the region chain: appends "-district" and records its id.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "\u8bf7\u9009\u62e9\u533a\u57df").setOnOptionsSelectListener { options1, _, _ ->
            orderItemView.getArea().text = "${orderItemView.getArea().text}-${data.areas.map { it.areaname }[options1]}"
            districtid = data.areas.map { it.areaid }[options1]
        }
    }

    /**
     * One picker serves both service levels, and `index` decides which level the choice fills.
     */
    override fun onSuccessData(data: ServiceBean) {
        log(this, "ServiceBean=$data")
        ShowOptionsPickerView1(data.list.map { it.service_name } as ArrayList<String>, "\u9009\u62e9\u7c7b\u578b").setOnOptionsSelectListener { options1, _, _ ->

            when (index) {
                0 -> {
                    orderItemView.getOneLx().text = data.list.map { it.service_name }[options1]
                    val newId = data.list.map { it.service_id }[options1].toString()
                    // Second-level options depend on the first-level id, so picking a different
                    // first level clears the second-level id and text.
                    if (newId != service_id_2) {
                        service_id_3 = ""
                        orderItemView.getTwoLx().text = ""
                    }
                    service_id_2 = newId
                }
                1 -> {
                    orderItemView.getTwoLx().text = data.list.map { it.service_name }[options1]
                    service_id_3 = data.list.map { it.service_id }[options1].toString()
                }
            }
        }
    }

    /**
     * In edit mode every call also requests the project. On the first call, from `initData`, the
     * checklist is built with every option unchecked and kept in `mContainBean` for
     * `onProjectSuccessData`. Later calls show the options in a picker.
     */
    override fun onOrderAttrsSuccessData(data: OrderAttrs) {
        if (mIsbj) {
            mPresenter?.getProject(mId)
        }
        if (isfrist) {
            isfrist = false
            val list = (0 until data.options.size).map { ContainItem(data.options.get(it), false) }
            containitemview.setAdapterData(ContainBean(list = list))
            mContainBean = ContainBean(list = list)
        } else {
            ShowOptionsPickerView1(data.options as ArrayList<String>, "\u8bf7\u9009\u62e9${data.name}").setOnOptionsSelectListener { options1, _, _ ->
                when (LxIndex) {
                    1 -> {
                    }
                    2 -> {
                    }
                }

            }
        }


    }

    /**
     * After a create succeeds, opens order management and closes this form. A negative request
     * code makes `startActivityForResult` return no result.
     */
    override fun onCreateSuccess() {
        Toast.makeText(App.sContext, "\u8ba2\u5355\u53d1\u5e03\u6210\u529f", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, NewManageOrderActivity::class.java)
        val bundle: Bundle? = null
        // Builds before Jelly Bean lack the overload with an options Bundle, so the two-argument
        // form is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, bundle)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.supply_activity
    }

    /**
     * Intent extras are read lazily on first use. `mParentId` is the parent both for the
     * first-level services and for the attribute request.
     */
    private val mParentId by lazy {
        intent.getStringExtra("parent_id")
    }
    private val mIsbj by lazy {
        intent.getBooleanExtra("isBj", false)
    }
    private val mId by lazy {
        intent.getStringExtra("id")
    }


    /**
     * Starts the load chain: the response builds the checklist and, in edit mode, triggers loading
     * the project.
     */
    override fun initData() {
        mPresenter?.getOrderAttrs(mParentId, "\u5305\u542b\u5185\u5bb9", "")
    }

    private var mContainBean: ContainBean? = null//清单内容

    override fun initView() {
        quantity.filters = arrayOf<InputFilter>(DigitsValueFilter())
        toolbar_title.text = "\u4e70\u94a2\u6750"
        orderItemView.getArea().onMClick {
            mPresenter?.getAreaData("0", 0)
        }
        orderItemView.getOneLxLayout().onMClick {
            mPresenter?.getservice(mParentId)
            index = 0
        }
        // The second level is listed under `service_id_2`, so a first level must be shown before
        // this row opens.
        orderItemView.getTwoLxLayout().onMClick {
            if (orderItemView.getOneLx().text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "\u8bf7\u5148\u9009\u62e9\u4e00\u7ea7\u5206\u7c7b", Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            index = 1
            mPresenter?.getservice(service_id_2!!)
        }
        // Resumes the region chain where it stopped. With no province it lists level 1 under "0".
        // With only a province, for example `provinceid`=12, it requests ("12", 2). With a city
        // but no district it lists districts. With all three set it starts over at level 1.
        orderItemView.getArea().onMClick {
            when {
                provinceid == -1 -> mPresenter?.getAreaData("0", 1)
                cityid == -1 -> mPresenter?.getAreaData(provinceid.toString(), 2)
                districtid == -1 -> mPresenter?.getAreaData(cityid.toString(), 3)
                else -> mPresenter?.getAreaData("0", 1)
            }
        }
        // Request code 0 has no branch of its own in `onActivityResult`, so it reaches the final
        // branch, which reads the area ids.
        containitemview.getInquiryBtn().onMClick {
            //询价区域的选择结果在 onActivityResult 中处理
            val intent = Intent(this@SupplyActivity, InquiryActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, 0, bundle)
            } else {
                startActivityForResult(intent, 0)
            }
        }
        // Clicks less than `TIME_INTERVAL` ms after the last accepted one are ignored. The
        // timestamp is stored before validation, so a click that the city check rejects still
        // starts a new interval.
        containitemview.getTJBtn().onMClick {
            //两次点击按钮之间的点击间隔不能少于1000毫秒
            val curClickTime = System.currentTimeMillis()
            if (curClickTime - mLastClickTime >= TIME_INTERVAL) {
                mLastClickTime = curClickTime
                // Only the city is checked, and `districtid` may still be -1 when sent.
                if (cityid == -1) {
                    Toast.makeText(App.sContext, "\u57ce\u5e02\u9009\u62e9\u4e0d\u5b8c\u5168", Toast.LENGTH_SHORT).show()
                    return@onMClick
                }
                // Builds a comma-joined picture list and strips `picDomain` from URLs that contain
                // it. For example, with domain "D" the data ["Da.jpg", "b.jpg"] becomes
                // "a.jpg,b.jpg" once the trailing comma is cut.
                val data = containitemview.getBGASortableNinePhotoLayout().data
                var Pictures = ""
                for (i in data) {
                    Pictures += if (i.contains(picDomain)) {
                        i.replace(picDomain, "") + ","
                    } else {
                        "$i,"
                    }
                }
                if (Pictures.endsWith(",")) Pictures = Pictures.substring(0, Pictures.length - 1)

                // Cleared on every submit so that repeated clicks do not pile up duplicate
                // attributes.
                Attributelist.clear()
                Attributelist.add(AttributeItem(name = "\u5305\u542b\u5185\u5bb9", value = containitemview.getContainContent()))
                Attributelist.add(AttributeItem(name = "\u9879\u76ee\u63cf\u8ff0", value = containitemview.getXmDescribe()))
                Attributelist.add(AttributeItem(name = "\u4e3b\u6750\u6750\u8d28", value = tv_cz.text.toString()))
                Attributelist.add(AttributeItem(name = "\u4e3b\u6750\u89c4\u683c", value = tv_guig.text.toString()))
                Attributelist.add(AttributeItem(name = "\u4e3b\u6750\u54c1\u724c", value = tv_pp.text.toString()))
                // Editing sends `mId` and no contact flag. Creating sends `getShowContact()` and
                // no id.
                if (mIsbj) { //编辑
                    mPresenter?.getRequestEditProject(mId, mParentId, service_id_2, service_id_3, orderItemView.getEntryName(),
                            provinceid.toString(), cityid.toString(), districtid.toString(), orderItemView.getEntryAddress(),
                            orderItemView.getEntryTime(), quantity.text.toString(), inquiry_areas!!, Attributelist, Pictures)
                    return@onMClick
                }
                mPresenter?.RequestCreateProject(//发布项目
                        mParentId,
                        service_id_2!!,
                        service_id_3!!,
                        orderItemView.getEntryName(),
                        provinceid.toString(),
                        cityid.toString(),
                        districtid.toString(),
                        orderItemView.getEntryAddress(),
                        orderItemView.getEntryTime(),
                        quantity.text.toString(),
                        inquiry_areas!!,
                        containitemview.getShowContact(),
                        Attributelist,
                        Pictures
                )
            }
        }
        initBGASortableNinePhotoLayout()
    }

    /**
     * Selected service ids, kept as strings and empty until chosen or loaded.
     */
    private var service_id_2 = ""
    private var service_id_3 = ""
    /**
     * -1 marks a region level as not yet chosen. The area click handler and the submit check test
     * for it.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    /**
     * True until the first attributes response, which builds the checklist instead of opening a
     * picker.
     */
    private var isfrist = true
    /**
     * Comma-separated area ids returned by the inquiry screen.
     */
    private var inquiry_areas = ""
    private var Attributelist: ArrayList<AttributeItem> = ArrayList()

    /**
     * Request codes for photo preview and photo choice. They differ from 0 (inquiry) and -1 (order
     * management), which `onActivityResult` relies on.
     */
    var REQUEST_CODE_PREVIEW_IMAGES: Int = 3 //预览图片
    var REQUEST_CODE_CHOOSE_IMAGES: Int = 4//选择图片

    /**
     * Wires the photo grid. Adding opens the picker limited to the remaining slots, so a grid with
     * a maximum of 9 and 4 items allows 5 more.
     */
    fun initBGASortableNinePhotoLayout() {
        containitemview.getBGASortableNinePhotoLayout().setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                choicePhotoWrapper(containitemview.getBGASortableNinePhotoLayout().maxItemCount - containitemview.getBGASortableNinePhotoLayout().itemCount, REQUEST_CODE_CHOOSE_IMAGES)
            }

            // Preview opens with the current list as both all and selected items, and its result
            // replaces the grid data.
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@SupplyActivity, containitemview.getBGASortableNinePhotoLayout().maxItemCount, models, models, position, false), REQUEST_CODE_PREVIEW_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                containitemview.getBGASortableNinePhotoLayout().removeItem(position)
            }
        })
    }

    var picDomain = ""
    /**
     * Called by the presenter after an upload. When `shortUrl` is inside `url`, the rest of `url`
     * becomes `picDomain`: "Dx.jpg" with "x.jpg" gives "D". The full URL is what the grid shows.
     */
    override fun uploadFile(url: String, shortUrl: String) {
        val aa = ArrayList<String>()
        if (url.contains(shortUrl))
            picDomain = url.replace(shortUrl, "")
        aa.add(url)
        containitemview.getBGASortableNinePhotoLayout().addMoreData(aa)
    }

    /**
     * Minimum gap in milliseconds between accepted submit clicks.
     */
    val TIME_INTERVAL: Int = 1000
    /**
     * Results without data are ignored. A choose result also needs RESULT_OK, but a preview result
     * is taken whatever its code. Any other request code carrying data is treated as an inquiry
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
                Toast.makeText(App.sContext, "\u6b63\u5728\u4e0a\u4f20\u56fe\u7247", Toast.LENGTH_SHORT).show()
                val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
                // Uploads happen asynchronously. Each finished upload comes back through
                // `uploadFile`, which adds it to the grid.
                mPresenter?.uploadFile(selectedImages, 0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
                val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
                containitemview.getBGASortableNinePhotoLayout().data = selectedImages
            } else {
                val areaIds: String? = data.getStringExtra("Id_Str")
                if (areaIds != null) {
                    inquiry_areas = areaIds
                    // 33 or more area ids make the button show a fixed label. Fewer ids show the
                    // names the inquiry screen sent.
                    if (inquiry_areas.split(",").size >= 33) {
                        containitemview.getInquiryBtn().text = "\u5168\u56fd"
                    } else {
                        containitemview.getInquiryBtn().text = data.getStringExtra("Content_Str")
                    }
                }
            }
        }
    }

    /**
     * Opens the photo picker only when storage and camera are both granted. A denial does nothing.
     * Camera shots go to a folder under external storage.
     */
    @SuppressLint("CheckResult")
    fun choicePhotoWrapper(maxChooseCount: Int, request_code: Int) {
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            val file = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@SupplyActivity, file, maxChooseCount, null, false), request_code)
                        }
                    }
                }).
                        check()
    }
}
