/*
 * Drives a form for publishing or editing an inspection order: it collects the service category,
 * region, project type, included content, notes, photos and quoting area, then submits them
 * through the presenter. Each picker click asks the presenter for data, and the matching callback
 * shows an options picker whose choice is written back into fields such as service_id_2,
 * provinceid or LxIndex-selected text views. The first attribute response builds the
 * included-content list; later responses are treated as project-type choices. In edit mode that
 * first response also triggers loading the saved project, which fills every field, including the
 * ids, so submitting works without picking again. Photo picking, preview and quoting area come
 * back through onActivityResult.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inspect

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
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.onMClick

import java.io.File

import kotlinx.android.synthetic.main.inspect_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 找检测
 */
class InspectActivity : MVPBaseActivity<InspectContract.View,InspectPresenter>(),InspectContract.View{
    /**
     * Read lazily from the launching intent, so they are only available once the activity has its
     * intent; mId is read only in edit mode.
     */
    private val mParentId by lazy { intent.getStringExtra("parent_id") } //父分类id
    private val mIsbj:Boolean by lazy { intent.getBooleanExtra("isBj",false) } //是否编辑
    private val mId:String by lazy { intent.getStringExtra("id") }  //编辑的项目id


    /**
     * Set to 1 or 2 before a project-type request, so onOrderAttrsSuccessData knows whether the
     * picked value goes to tv_lx or tv_lx_one.
     */
    private var LxIndex=0 //当前选择的项目类型级别
    /**
     * Tells onSuccessData whether the picked service fills the first level (0) or the second level
     * (1).
     */
    private var index=0 //当前选择的分类级别
    private var mContainBean: ContainBean?=null //包含内容
    var mLastClickTime: Long = 0
    private var service_id_2=""  //二级分类的id
    private var service_id_3=""  //三级分类的id
    /**
     * -1 means that region level has not been chosen yet; submit and the area click both branch on
     * these sentinels.
     */
    private var provinceid=-1  //省
    private var cityid=-1      //城市
    private var districtid=-1  //地区
    /**
     * The first attribute response is read as the included-content list and every later one as
     * project-type options.
     */
    private var isfrist=true      //第一次返回的属性是包含内容
    /**
     * Comma-separated quoting-area ids, filled by the picker result or by the loaded project.
     */
    private var inquiry_areas=""
    private var Attributelist= ArrayList<AttributeItem>()   //参数列表
    /**
     * Prefix stripped from image URLs before submit, derived in uploadFile.
     */
    var picDomain: String = ""  //图片的域名
    /**
     * Milliseconds that must pass between two accepted submit taps.
     */
    val TIME_INTERVAL:Int=1000  //防止重复点击
    override fun getLayoutRes()= R.layout.inspect_activity



    /**
     * The label asks for the included-content options first, which the isfrist branch of
     * onOrderAttrsSuccessData consumes.
     */
    override fun initData() {
        mPresenter?.getOrderAttrs(mParentId,"包含内容","")
    }

    override fun initView() {
        quantity.filters= arrayOf<InputFilter>(DigitsValueFilter())
        toolbar_title.text="找检测"
        containitemview.setXmBeizhu("备注")
        orderItemView.area.onMClick {
            mPresenter?.getAreaData("0",0)
        }
        // The top level is listed under mParentId; the chosen id is later used as the parent for
        // the second level.
        orderItemView.oneLxLayout.onMClick {//选择一级分类
            mPresenter?.getservice(mParentId)
            index=0
        }
        // The second level can only be listed after a first level has given service_id_2.
        orderItemView.twoLxLayout.onMClick { //选择二级分类
            var lx=orderItemView.oneLx.text.toString()
            if(lx.isEmpty()){
                Toast.makeText(App.sContext,"请先选择一级分类",Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            index=1
            mPresenter?.getservice(service_id_2)
        }
        // Requests whichever level is still missing, for example province set and city -1 gives a
        // city request for that province; once all three are set it starts again from the province
        // list.
        orderItemView.area.onMClick {
            if(provinceid==-1){
                mPresenter?.getAreaData("0",1)
            }else if(cityid==-1){
                mPresenter?.getAreaData(provinceid.toString(),2)
            }else if(districtid==-1){
                mPresenter?.getAreaData(cityid.toString(),3)
            }else{
                mPresenter?.getAreaData("0",1)
            }
        }
        // Started with request code 0, so its result falls to the final branch of
        // onActivityResult.
        containitemview.inquiryBtn.onMClick { //选择询价区域
            startActivityForResult(Intent(this@InspectActivity, InquiryActivity::class.java),0)
        }
        tv_lx.onMClick { //项目类型
            LxIndex=1
            mPresenter?.getOrderAttrs(mParentId,"项目类型","")
        }
        // The second project-type list is filtered by the text picked in tv_lx.
        tv_lx_one.onClick {
            val lx=tv_lx.text.toString()
            if(lx.isNullOrEmpty()){
                Toast.makeText(App.sContext,"请先选择一级项目类型",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            LxIndex=2
            mPresenter?.getOrderAttrs(mParentId,"项目类型",tv_lx.text.toString())
        }
        containitemview.tJBtn.onMClick {//提交
            // A tap within 1000 ms of the last accepted tap is dropped; otherwise the time is
            // recorded before validation, so a tap rejected by validation still starts the
            // interval.
            if((System.currentTimeMillis()-mLastClickTime)<TIME_INTERVAL){  //防止重复点击
                return@onMClick
            }else{
                mLastClickTime=System.currentTimeMillis()
            }
            // Only the city is required; an unchosen district is sent as "-1".
            if(cityid==-1){
                Toast.makeText(App.sContext,"城市选择不完全",Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            val xm=tv_lx_one.text.toString()
            if(xm.isNullOrEmpty()){
                Toast.makeText(App.sContext,"项目类型选择不全",Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            // Rebuilt on every submit so repeated attempts do not pile up entries; the project
            // type is stored as "first-second", the form onProjectSuccessData splits again.
            Attributelist.clear()
            Attributelist.add(AttributeItem("包含内容",containitemview.containContent))
            Attributelist.add(AttributeItem("备注",containitemview.xmDescribe))
            Attributelist.add(AttributeItem("项目类型",tv_lx.text.toString()+"-"+tv_lx_one.text.toString()))

            //图片上传
            var imgstr=""
            var mData= containitemview.bgaSortableNinePhotoLayout.data
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                var nexturl=next
                if (nexturl.contains(picDomain)) {
                    nexturl = nexturl.replace(picDomain, "")
                }
                imgstr=imgstr+nexturl+","
            }
            // Drops the comma left after the last image; with no images the string stays empty.
            if(imgstr.endsWith(",")){
                imgstr=imgstr.substring(0,imgstr.length-1)
            }
            // Edit mode updates project mId and does not pass the contact flag; create mode sends
            // containitemview.showContact as well.
            if(mIsbj){ //编辑
                mPresenter?.getRequestEditProject(mId,mParentId,service_id_2,
                        service_id_3,orderItemView.entryName,provinceid.toString(),
                        cityid.toString(),districtid.toString(),orderItemView.entryAddress,
                        orderItemView.entryTime,quantity.text.toString(),inquiry_areas,Attributelist,imgstr)
            }else{
                mPresenter?.RequestCreateProject(mParentId,service_id_2,
                        service_id_3,orderItemView.entryName,provinceid.toString(),
                        cityid.toString(),districtid.toString(),orderItemView.entryAddress,
                        orderItemView.entryTime,quantity.text.toString(),inquiry_areas,containitemview.showContact,Attributelist,imgstr)
            }
        }
        initBGASortableNinePhotoLayout()
    }

    /**
     * 初始化图片组件
     */
    var REQUEST_CODE_PREVIEW_IMAGES: Int=3
    var REQUEST_CODE_CHOOSE_IMAGES: Int=4
    /**
     * Wires the photo grid: add opens the picker for the remaining slots, delete removes the item
     * in place, and tapping opens the preview.
     */
    fun initBGASortableNinePhotoLayout(){
        val bagSortableNinePhotoLayout = containitemview.bgaSortableNinePhotoLayout
        bagSortableNinePhotoLayout.setDelegate(object :
                BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // Remaining capacity, e.g. a maximum of 9 with 3 photos present allows choosing 6.
                choicePhotoWrapper(bagSortableNinePhotoLayout.maxItemCount - bagSortableNinePhotoLayout.itemCount, REQUEST_CODE_CHOOSE_IMAGES)

            }
            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                bagSortableNinePhotoLayout.removeItem(position)
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // The preview result replaces the whole grid data in onActivityResult.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@InspectActivity, bagSortableNinePhotoLayout.maxItemCount, models, models, position, false), REQUEST_CODE_PREVIEW_IMAGES)

            }

        })
    }

    /**
     * 申请存储和相机权限，全部通过后打开图片选择
     *
     * [requestId 用来区分不同位置的权限申请]
     */
    fun choicePhotoWrapper(maxChooseCount: Int, request_code: Int) {
        // The picker opens only when every requested permission is granted; otherwise nothing
        // happens. Taken photos are stored in a folder under external storage.
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, response: GotaResponse) {
                        val allPermissionsGranted = response.isAllGranted
                        if (allPermissionsGranted) {
                            val mFile = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@InspectActivity, mFile, maxChooseCount, null, false), request_code)
                        }
                    }
                })
                .requestId(1)
                .check()
    }

    override fun uploadFile(url: String,shortUrl:String) {  //拍照上传的图片
        if (url.contains(shortUrl)) {
            picDomain = url.replace(shortUrl, "")
        }
        var imgdata= ArrayList<String>()
        imgdata.add(url)
        containitemview.bgaSortableNinePhotoLayout.addMoreData(imgdata)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data!=null){
            // Album picks are uploaded only on RESULT_OK, while preview results replace the grid
            // whatever the result code.
            if (requestCode == REQUEST_CODE_CHOOSE_IMAGES && resultCode== Activity.RESULT_OK) { //相册
                Toast.makeText(App.sContext,"正在上传图片",Toast.LENGTH_SHORT).show()
                // Selected images go to the presenter, and each uploaded file comes back through
                // uploadFile.
                mPresenter?.uploadFile(BGAPhotoPickerActivity.getSelectedImages(data),0)
            }else if(requestCode == REQUEST_CODE_PREVIEW_IMAGES){
                containitemview.bgaSortableNinePhotoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data))
            }else{ //询价区域的选择
                // Any other request with data is read as a quoting-area result carrying ids and
                // display text.
                inquiry_areas=data.getStringExtra("Id_Str") //询价区域的id
                if(inquiry_areas!=null){
                    // With 33 or more ids the button shows "全国" instead of the listed names.
                    if(inquiry_areas.split(",").size>=33){
                        containitemview.inquiryBtn.setText("全国")
                    }else{
                        containitemview.inquiryBtn.setText(data.getStringExtra("Content_Str"))
                    }
                }
            }
        }
    }

    /**
     * Fills the form from a saved project; attributes are matched by name and unknown names are
     * ignored.
     */
    override fun onProjectSuccessData(data: GetProject) {
        for(i in  0 until data.attrs.size){
            when(data.attrs.get(i).name) {
                "订单类型"-> {
                    // The value is split on "-" and parts 1 and 2 are used, e.g. "a-b-c" sets "b"
                    // and "c"; fewer parts throw.
                    var mlx=data.attrs.get(i).value.split("-")
                    orderItemView.setOneLx(mlx[1])
                    orderItemView.setTwoLx(mlx[2])
                }
                "项目类型"->{
                    // Reverses the "first-second" form built at submit, e.g. "x-y" fills tv_lx "x"
                    // and tv_lx_one "y".
                    var xmtype=data.attrs.get(i).value.split("-")
                    tv_lx.text=xmtype[0]
                    tv_lx_one.text=xmtype[1]
                }
                "包含内容"->{
                    // Comma-separated names; each item of mContainBean whose name equals a trimmed
                    // entry is marked checked.
                    var container_no=data.attrs.get(i).value.split(",")
                    // Needs the included-content list from the first attribute response, otherwise
                    // it throws.
                    val size = mContainBean?.list?.size ?: throw NullPointerException()
                    for (y in 0 until size) {
                        val tempno = ArrayList<Int>()
                        for(k in 0 until container_no.size){
                            if(mContainBean!!.list.get(y).name==container_no.get(k).trim()){
                                tempno.add(k)
                            }
                        }
                        val toIterable = tempno
                        val iterator = toIterable.iterator()
                        while (iterator.hasNext()) {
                            val no = iterator.next()
                                mContainBean!!.list.get(y).ischeck=true
                        }
                    }
                }
                "询价区域"->{
                    containitemview.setInquirybtn(data.attrs.get(i).value)
                }
                "备注"->{
                    containitemview.setXmDescribe(data.attrs.get(i).value)
                }
            }
        }
        // Refreshes the list so the checks set above become visible.
        if(mContainBean!=null){
            containitemview.setAdapterData(mContainBean!!)
        }
        orderItemView.setXmName(data.base.project_name)
        orderItemView.setArea(data.base.province_name+"-"+data.base.city_name+"-"+data.base.district_name)
        orderItemView.setEntryAddress(data.base.address)
        orderItemView.setEntryTime(data.base.delivery_time)
        quantity.setText(data.base.quantity.toString())
        // Restores the ids that submit sends, so an unchanged form can be resubmitted directly.
        service_id_2=data.base.service_id_2
        service_id_3=data.base.service_id_3
        provinceid=data.base.province
        cityid=data.base.city
        districtid=data.base.district
        inquiry_areas=data.base.inquiry_areas

    }
    /**
     * Picking a province clears city and district, writes the province name as the area text and
     * requests that province's cities.
     */
    override fun onOneData(data: AreaBean) {
        val list = data.areas.map { it->it.areaname  }
        ShowOptionsPickerView1(list as ArrayList<String>, "请选择省份")
                .setOnOptionsSelectListener { options1, option2, options3 ->
                    provinceid=-1
                    cityid=-1
                    districtid=-1
                    orderItemView.area.text=list.get(options1)
                    provinceid=data.areas.map { it -> it.areaid }.get(options1)
                    mPresenter?.getAreaData(provinceid.toString(),2)
            }

    }

    /**
     * Appends the city to the area text and requests its districts.
     */
    override fun onTwoData(data: AreaBean) {
        val list = data.areas.map { it->it.areaname  }
        ShowOptionsPickerView1(list as ArrayList<String>, "请选择城市")
                .setOnOptionsSelectListener { options1, option2, options3 ->
                    orderItemView.area.text=orderItemView.area.text.toString()+"-"+list.get(options1)
                    cityid= data.areas.map { it -> it.areaid }.get(options1)
                    mPresenter?.getAreaData(cityid.toString(),3)
                }
    }

    /**
     * Completes the "province-city-district" text and the last id.
     */
    override fun onThreeData(data: AreaBean) {
        val list = data.areas.map { it->it.areaname  }
        ShowOptionsPickerView1(list as ArrayList<String>, "请选择区域")
                .setOnOptionsSelectListener { options1, option2, options3 ->
                    orderItemView.area.text=orderItemView.area.text.toString()+"-"+list.get(options1)
                    districtid= data.areas.map { it -> it.areaid }.get(options1)
                }
    }

    /**
     * 2级分类数据和3级分类的数据
     */
    override fun onSuccessData(data: ServiceBean) {
        log("ServiceBean=${data}")
        // The picker index maps to the same position in data.list for the service id.
        val list = data.list.map { it->it.service_name  }
        ShowOptionsPickerView1(list as ArrayList<String>, "选择类型")
                .setOnOptionsSelectListener { options1, option2, options3 ->
                    when(index){
                        // A new first level clears the second level, since its id belongs to the
                        // old parent.
                        0->{
                            orderItemView.oneLx.text=list.get(options1)
                            service_id_2= data.list.map { it -> it.service_id }.get(options1).toString()
                            orderItemView.twoLx.text=""
                            service_id_3=""
                        }
                        1->{
                            orderItemView.twoLx.text=list.get(options1)
                            service_id_3= data.list.map { it -> it.service_id }.get(options1).toString()
                        }
                    }
                }
    }

    /**
     * 检测报告下的包含内容
     */
    override fun onOrderAttrsSuccessData(data: OrderAttrs) {
        // In edit mode the first response also loads the saved project, whose included content is
        // matched against the items built below.
        if(mIsbj && isfrist){
            mPresenter?.getProject(mId)
        }
        if(isfrist){
            isfrist=false
            val items = ArrayList<ContainItem>()
            // An empty options list gives an empty range and an empty content list.
            val listSize=0..(data.options.size-1)
            for (i in listSize) {
                items.add(ContainItem(data.options[i],false))
            }
            // The adapter and mContainBean get separate ContainBean objects over the same items
            // list, so checks made on mContainBean show after setAdapterData is called again.
            containitemview.setAdapterData(ContainBean(items))
            mContainBean=ContainBean(items)
        }else{
            // Every later response is a project-type list; LxIndex decides which view the choice
            // fills.
            val list = data.options as ArrayList<String>
            ShowOptionsPickerView1(list, "请选择"+data.name)
                    .setOnOptionsSelectListener { options1, option2, options3 ->
                        when(LxIndex){
                            1->{
                                tv_lx.text= data.options[options1]
                            }
                            2->{
                                tv_lx_one.text= data.options[options1]
                            }
                        }
                    }

        }

    }

    /**
     * After an edit the main screen is opened while this activity stays on the back stack.
     */
    override fun onEditProjectSuccessData() {

        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * After creating, the order list opens and this screen is closed.
     */
    override fun onCreateSuccess() {
        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, NewManageOrderActivity::class.java))
        finish()
    }
}
