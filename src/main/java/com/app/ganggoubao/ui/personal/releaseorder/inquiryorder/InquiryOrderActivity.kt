/*
 * Lets the user fill in and submit a contracting order, either creating a new one or, when the
 * "isBj" extra is true, editing the one whose "id" extra is given. Requests go out through
 * mPresenter and replies come back through the InquiryOrderContract.View callbacks. Most state
 * (area ids, service ids, picker-mode flags, picDomain) is therefore written in one callback and
 * read later when the submit button builds the request. Startup order matters: initData asks for
 * the "包含内容" attrs, and only after the first reply builds the checklist is the project fetched in
 * edit mode, so its saved values can tick that checklist. Photos pass through the picker, the
 * upload and the uploadFile callback, and their domain prefix is stripped at submit time.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiryorder

import android.Manifest
import android.app.Activity
import android.content.Intent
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
import com.app.ganggoubao.utils.ForbidClickListener
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.onMClick
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.widget.OrderItemView

import java.io.File

import kotlinx.android.synthetic.main.inquiry_order_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick

class InquiryOrderActivity : MVPBaseActivity<InquiryOrderContract.View, InquiryOrderPresenter>(), InquiryOrderContract.View{
    /**
     * Top-level service id; it is sent as service_id_1 and used as the parent for the first-level
     * service list and for every attrs query.
     */
    private val mParentId:String by lazy { intent.getStringExtra("parent_id") }
    /**
     * Edit-mode flag; it decides whether the project is loaded at startup and whether submit calls
     * the edit or the create request.
     */
    private val mIsbj:Boolean by lazy {intent.getBooleanExtra("isBj",false)}
    /**
     * Read only on edit-mode paths (getProject and the edit submit), and lazily, so a create
     * launch never reads the "id" extra.
     */
    private val mId:String by lazy {intent.getStringExtra("id")}

    /**
     * Tells the next non-first attrs reply which TextView to fill: 1 means tv_lx, 2 means
     * tv_lx_one. While it is still 0, a picked option is not written anywhere.
     */
    private var LxIndex  = 0
    /**
     * Read inside the service picker callback: 0 fills the first-level type and 1 fills the
     * second-level type.
     */
    private var index = 0
    private var mContainBean : ContainBean? = null
    var mLastClickTime :Long = 0
    private var service_id_2 = ""
    private var service_id_3 = ""
    /**
     * -1 means the level is not chosen yet. Submit refuses while cityid is -1, and the area click
     * handler resumes the cascade at the first level still at -1.
     */
    private var provinceid = -1  //省id
    private var cityid = -1  //城市id
    private var districtid = -1   //区id
    /**
     * Separates the startup attrs reply, which builds the checklist, from later replies, which are
     * project-type option lists.
     */
    private var isfrist = true
    /**
     * Comma-separated area ids from InquiryActivity or from the loaded project, sent unchanged on
     * submit.
     */
    private var inquiry_areas = ""
    private var Attributelist =  ArrayList<AttributeItem>()
    /**
     * Copies a loaded project into the form. Attributes are matched by name, and the base fields
     * and ids are stored so a submit without re-picking resends them.
     */
    override fun onProjectSuccessData(data: GetProject) {
        for (i in 0 until data.attrs.size){
            when(data.attrs[i].name){
                "包含内容" -> {
                    // For example, "A, B" splits into "A" and " B". Each part is trimmed before it
                    // is compared with the checklist item names.
                    val list = data.attrs[i].value.split(",")
                    (0 until mContainBean!!.list.size).forEach { i1->
                        (0 until list.size).filter { mContainBean!!.list[i1].name == list[it].trim() }.forEach {
                            mContainBean!!.list[i1].ischeck = true
                        }
                    }
                }
                "备注" -> containitemview.setXmDescribe(data.attrs[i].value)
                "订单类型" -> {
                    // For example, "X-A-B" gives list[1] = "A" and list[2] = "B". A value with
                    // fewer than three parts makes these index reads throw.
                    val list = data.attrs[i].value.split("-")
                    orderItemView.setOneLx(list[1])
                    orderItemView.setTwoLx(list[2])
                }
                "询价区域" -> {
                    containitemview.setInquirybtn(data.attrs[i].value)
                }
                "项目类型" -> {
                }
                "工程预算价" -> zjmoney.setText(data.attrs[i].value.replace("元",""))
            }
        }
        // Re-sets the adapter so the ticks applied above are shown.
        if (mContainBean !=null){
            containitemview.setAdapterData(mContainBean!!)
        }
        orderItemView.setXmName(data.base.project_name)
        orderItemView.setArea("${data.base.province_name}-${data.base.city_name}-${data.base.district_name}")
        orderItemView.setEntryAddress(data.base.address)
        orderItemView.setEntryTime(data.base.delivery_time)
        quantity.setText(data.base.quantity.toString())
        // Kept so that an unchanged form resubmits the loaded service and area ids.
        service_id_2 = data.base.service_id_2
        service_id_3 = data.base.service_id_3
        provinceid = data.base.province   //省id
        cityid = data.base.city   //城市id
        districtid = data.base.district   //区id
        inquiry_areas = data.base.inquiry_areas
    }

    override fun onEditProjectSuccessData() {
        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onOneData(data: AreaBean) {
        // Picking a province clears all three ids, so a half-finished earlier choice cannot
        // survive, and then requests level-2 cities for it.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择省份") .setOnOptionsSelectListener { options1, option2, options3 ->
            provinceid = -1  //省id
            cityid = -1  //城市id
            districtid = -1   //区id
            orderItemView.getArea().text = data.areas.map { it.areaname }[options1]
            // Names and ids both come from data.areas in the same order, so options1 indexes both
            // consistently.
            provinceid = data.areas.map { it.areaid }[options1]
            mPresenter?.getAreaData(provinceid.toString(),2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择城市") .setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.getArea().text = orderItemView.getArea().text.toString()+"-"+data.areas.map { it.areaname }[options1]
            cityid = data.areas.map { it.areaid }[options1]
            mPresenter?.getAreaData(cityid.toString(),3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择区域") .setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.getArea().text = orderItemView.getArea().text.toString()+"-"+data.areas.map { it.areaname }[options1]
            districtid = data.areas.map { it.areaid }[options1]
        }
    }

    /**
     * Shared picker for both service levels; index decides which level the choice fills.
     */
    override fun onSuccessData(data: ServiceBean) {
        log(this,"ServiceBean=$data")
        ShowOptionsPickerView1(data.list.map { it.service_name } as ArrayList<String>,"选择类型") .setOnOptionsSelectListener { options1, option2, options3 ->
            when(index){
                0->{
                    orderItemView.getOneLx().text = data.list.map { it.service_name }[options1]
                    orderItemView.getTwoLx().text = ""
                    // Choosing a new first level clears the second level, so a child of the old
                    // parent is not submitted with the new parent.
                    service_id_3 = ""
                    service_id_2 = data.list.map { it.service_id }[options1].toString()
                }
                1->{
                    orderItemView.getTwoLx().text = data.list.map { it.service_name }[options1]
                    service_id_3 = data.list.map { it.service_id }[options1].toString()
                }
            }
        }
    }

    override fun onOrderAttrsSuccessData(data: OrderAttrs) {
        // In edit mode the project is requested once, after the first attrs response builds the
        // checklist.
        if (isfrist){
            isfrist = false
            // Every option starts unchecked; onProjectSuccessData ticks items later in edit mode.
            val list = (0 until data.options.size).map { ContainItem(data.options[it],false) }
            containitemview.setAdapterData(ContainBean(list))
            this.mContainBean = ContainBean(list)
            if (mIsbj){mPresenter?.getProject(mId)}
        }else {
            // Later replies come from the tv_lx and tv_lx_one clicks and are shown as a picker.
            ShowOptionsPickerView1(data.options as ArrayList<String>,"请选择${data.name}") .setOnOptionsSelectListener { options1, option2, options3 ->
                when (LxIndex) {
                    1 -> tv_lx.text = data.options[options1]
                    2 -> tv_lx_one.text = data.options[options1]
                }
            }
        }
    }

    override fun onCreateSuccess() {
        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        // A negative request code means Android delivers no result back, and this activity
        // finishes right after anyway.
        startActivityForResult(Intent(this,NewManageOrderActivity::class.java).apply {
        }, -1)
        finish()
        }

    override fun getLayoutRes(): Int =R.layout.inquiry_order_activity
    override fun initData() {
        // Starts the chain described in onOrderAttrsSuccessData; everything else waits for user
        // input.
        mPresenter?.getOrderAttrs(mParentId,"包含内容","")
    }

    override fun initView() {
        quantity.filters = arrayOf<InputFilter>(DigitsValueFilter())
        containitemview.setXmBeizhu("备注")
        toolbar_title.text = "找承包"
        orderItemView.getArea().onClick {
            mPresenter?.getAreaData("0",0)
        }
        orderItemView.getOneLxLayout().setOnClickListener(object : ForbidClickListener(){ override fun forbidClick(v: View?) {
            // The service reply is handled in onSuccessData, which reads index.
            mPresenter?.getservice(mParentId)
            index = 0
        }
        })
        orderItemView.getTwoLxLayout().setOnClickListener(object :ForbidClickListener() {
            override fun forbidClick(v: View?) {
                // The second level needs a first-level choice, because its options are the
                // children of service_id_2.
                if (orderItemView.getOneLx().text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"请先选择一级分类",Toast.LENGTH_SHORT).show()
                    return
                }
                index = 1
                mPresenter?.getservice(service_id_2)
            }
        }) //二级分类

        // Resumes at the first missing level. With province and city set but no district, it
        // requests districts of cityid. Once all three are set, it restarts from the provinces.
        orderItemView.getArea().onMClick {
            (when{
                provinceid==-1 ->{
                     mPresenter?.getAreaData("0",1) }
                cityid ==-1 ->{ mPresenter?.getAreaData(provinceid.toString(),2)}
                districtid==-1 ->{ mPresenter?.getAreaData(cityid.toString(),3)}
                else ->{ mPresenter?.getAreaData("0",1)}
            })
        }

        //询价区域
        containitemview.getInquiryBtn().onClick {
            // Request code 0; the result is handled by the final else branch of onActivityResult.
            startActivityForResult(Intent(this@InquiryOrderActivity, InquiryActivity::class.java), 0)
        }

        tv_lx.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                LxIndex = 1
                mPresenter?.getOrderAttrs(mParentId,"项目类型","")
        }})
        tv_lx_one.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                if (tv_lx.text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"请先选择一级项目类型",Toast.LENGTH_SHORT).show()
                    return
                }
                LxIndex = 2
                // Second-level project types are requested with the first-level text as the
                // filter.
                mPresenter?.getOrderAttrs(mParentId,"项目类型",tv_lx.text.toString())
            }})
        containitemview.getTJBtn().onMClick {
            // Accepted clicks restart the window. For example, after a click at 5000 ms, one at
            // 5600 is ignored and one at 6100 goes through.
            if(System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
                //间隔时间内再次点击无效 防止用户点击过快
                return@onMClick
            }
            mLastClickTime = System.currentTimeMillis()

            when{
                // Checks the city first and then the second project type; the district and the
                // other fields are not checked here.
                cityid==-1-> Toast.makeText(App.sContext,"城市选择不完全",Toast.LENGTH_SHORT).show()
                tv_lx_one.text.toString().isEmpty()-> Toast.makeText(App.sContext,"项目类型选择不全",Toast.LENGTH_SHORT).show()
                else -> {
                    var Attach_path = ""
                    val mPic = containitemview.getBGASortableNinePhotoLayout().getData()
                    for (photo in mPic) {
                        var path = photo
                        // With picDomain "D", photos "D/a.jpg" and "D/b.jpg" build
                        // "/a.jpg,/b.jpg,", and the trailing comma is removed below.
                        if (path.contains(picDomain)) {
                            path = path.replace(picDomain, "")
                        }
                        Attach_path += "$path,"
                    }

                    if (Attach_path.endsWith(",")) {
                        Attach_path = Attach_path.substring(0, Attach_path.length - 1)
                    }
                    // The list is a reused field, so it must be cleared to avoid carrying
                    // attributes from an earlier tap.
                    Attributelist.clear()
                    Attributelist.add(AttributeItem("包含内容",containitemview.containContent))
                    Attributelist.add(AttributeItem("备注",containitemview.xmDescribe))
                    Attributelist.add(AttributeItem("项目类型",tv_lx.text.toString()+"-"+tv_lx_one.text.toString()))
                    Attributelist.add(AttributeItem("工程预算价",zjmoney.text.toString()))
                    // The edit request carries project_id but no show_contact, while the create
                    // request below sends show_contact and no id.
                    if (mIsbj) { //编辑
                        mPresenter?.getRequestEditProject(project_id = mId, service_id_1 = mParentId, service_id_2 = service_id_2, service_id_3 = service_id_3,
                                project_name = orderItemView.getEntryName(), province = provinceid.toString(), city = cityid.toString(), district = districtid.toString(),
                                address = orderItemView.getEntryAddress(), delivery_time = orderItemView.getEntryTime(), quantity = quantity.text.toString(),
                                inquiry_areas = inquiry_areas, attrs = Attributelist, uploads = Attach_path)
                        return@onMClick
                    }
                    mPresenter?.RequestCreateProject(service_id_1 = mParentId, service_id_2 = service_id_2, service_id_3 = service_id_3, project_name = orderItemView.getEntryName(), province = provinceid.toString(),
                            city = cityid.toString(), district = districtid.toString(),  address = orderItemView.getEntryAddress(), delivery_time = orderItemView.getEntryTime(),
                            quantity = quantity.text.toString(),inquiry_areas = inquiry_areas,show_contact = containitemview.getShowContact(),attrs = Attributelist,uploads = Attach_path) }
            }
        }
        initBGASortableNinePhotoLayout()
    }

    /**
     * Milliseconds between accepted submit taps.
     */
    val TIME_INTERVAL = 1000

    /**
     * These request codes differ from the 0 used for InquiryActivity, which keeps their results
     * apart in onActivityResult.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4
    fun initBGASortableNinePhotoLayout(){
        val bagSortableNinePhotoLayout = containitemview.getBGASortableNinePhotoLayout()
        bagSortableNinePhotoLayout.setDelegate(object : BGASortableNinePhotoLayout.Delegate{
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // The current models are passed as both the full and the selected list, so the
                // preview's result can replace the layout's data.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@InquiryOrderActivity,bagSortableNinePhotoLayout.getMaxItemCount(),models,models,position ,false),REQUEST_CODE_PREVIEW_IMAGES)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: java.util.ArrayList<String>?) {
                // Only the remaining capacity can be chosen. For example, a maximum of 9 with 4
                // photos present allows 5.
                choicePhotoWrapper(bagSortableNinePhotoLayout.getMaxItemCount() - bagSortableNinePhotoLayout.getItemCount(),REQUEST_CODE_CHOOSE_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // Removes the photo locally; nothing is sent until submit rebuilds Attach_path
                // from what remains.
                bagSortableNinePhotoLayout.removeItem(position)
            }

        })
    }


    /**
     * Asks for storage and camera permissions. Only if all are granted does it open the picker,
     * with a take-photo folder on external storage; otherwise nothing opens.
     */
    fun choicePhotoWrapper(maxChooseCount:Int,request_code :Int) {
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, gotaResponse: GotaResponse) {
                        if (gotaResponse.isAllGranted()) {
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")

                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@InquiryOrderActivity, takePhotoDir, maxChooseCount,
                                    null, false), request_code)
                        }
                    }
                })
                .check()
    }
    /**
     * Learned from upload replies and stripped from photo URLs at submit time.
     */
    var picDomain:String =""


    /**
     * Called with each uploaded file. For example, url "D/x.jpg" with shortUrl "/x.jpg" sets
     * picDomain to "D", and the full URL is shown in the layout.
     */
    override fun  uploadFile(url:String,shortUrl:String){
        if (url.contains(shortUrl)){
            picDomain = url.replace(shortUrl,"")
        }
        var it = ArrayList<String>()
        it .add(url)
        containitemview.getBGASortableNinePhotoLayout().addMoreData(it)
    }


    override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data, such as a cancelled picker, are ignored entirely.
        if (data != null){
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
                //选择图片返回，上传所选图片

                Toast.makeText(App.sContext,"正在上传图片",Toast.LENGTH_SHORT).show()
                val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)

                // Selected images only appear in the layout once uploadFile is called back for
                // them.
                mPresenter?.uploadFile(selectedImages,0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
                //预览图片返回，更新所选图片
                val selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
                // Replaces the layout contents with what the preview kept.
                containitemview.getBGASortableNinePhotoLayout().setData(selectedImages)
            }


            else {
                //region  询价区域
                inquiry_areas = data.getStringExtra("Id_Str")
                // Any other result that carries data is treated as the inquiry-area reply. With 33
                // or more ids the button shows "全国"; otherwise it shows the returned "Content_Str"
                // label.
                if (inquiry_areas!=null){
                    if (inquiry_areas.split(",").size>=33){
                            containitemview.getInquiryBtn().text = "全国"
                    }else{containitemview.getInquiryBtn().text = data.getStringExtra("Content_Str")}
                }
                //endregion区域
            }
        }
    }

}
