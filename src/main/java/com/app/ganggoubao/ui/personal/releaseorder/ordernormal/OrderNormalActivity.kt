/*
 * Collects and submits an order, either a new project or, when the isBj extra is true, an edit of
 * the project named by the id extra. On start, initData asks the presenter for the 包含内容
 * attributes. The first reply builds the contain list and, in edit mode, loads the project, whose
 * values onProjectSuccessData copies into the form and the id fields. The area is picked in three
 * levels, with each presenter reply opening a picker whose choice requests the next level. Photos
 * go from the picker to the presenter's upload, and uploadFile adds each returned url to the grid.
 * The submit button packs fields, attributes and photo paths into a create or edit request.
 */
package com.app.ganggoubao.ui.personal.releaseorder.ordernormal

import android.app.Activity
import android.content.Intent
import android.os.Build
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
import com.app.ganggoubao.utils.ForbidClickListener
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.widget.OrderItemView

import java.io.File

import kotlinx.android.synthetic.main.drawing_order_normal.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderNormalActivity : MVPBaseActivity<OrderNormalContract.View, OrderNormalPresenter>(), OrderNormalContract.View {


    private val mServiceName by lazy { intent.getStringExtra("service_name") }
    private val mParentId by lazy { intent.getStringExtra("parent_id") }
    /**
     * When true, the first attributes reply loads the project named by mId, and submit sends the
     * edit request instead of the create request.
     */
    private val mIsbj : Boolean by lazy { intent.getBooleanExtra("isBj" , false) }
    private val mId by lazy { intent.getStringExtra("id") }
    /**
     * Set on each type tap, so that onSuccessData knows which level the picked item fills.
     */
    private var index : Int = 0 // 一级分类 或者 二级分类  0 : 一级分类 ： 1 ：二级分类
    /**
     * Built from the first attributes reply; onProjectSuccessData ticks its items and hands it
     * back to the view.
     */
    private var mContainBean: ContainBean? = null
    /**
     * Paired with TIME_INTERVAL to drop submit taps that come less than a second apart.
     */
    var mLastClickTime: Long = 0
    private var service_id_2: String =""  //订单分类  一级
    private var service_id_3: String  =""  //订单分类  二级
    /**
     * -1 means not chosen; the area listener looks for the first id still at -1 to decide which
     * level to ask for, and submit refuses while cityid is -1.
     */
    private var provinceid : Int =  -1 // 省份ID
    private var cityid : Int =  -1 // 城市ID
    private var districtid : Int =  -1 // 区县ID
    /**
     * True until the first onOrderAttrsSuccessData; that reply is taken as 包含内容 options and every
     * later one as 层数 options.
     */
    private var isfrist =  true
    /**
     * Comma-separated ids from InquiryActivity, or copied from a loaded project; both create and
     * edit send it.
     */
    private var inquiry_areas = "" //询价区域
    /**
     * Rebuilt on each submit in the order 层数, 包含内容, then the description.
     */
    private var Attributelist = ArrayList<AttributeItem>()

    override fun getLayoutRes(): Int {
        return R.layout.drawing_order_normal
    }

    override fun initView() {

        quantity.filters = arrayOf<InputFilter>(DigitsValueFilter())
        toolbar_title.text = mServiceName

        orderItemView.area.onClick {
            getMPresenter()?.getAreaData("0", 0)
        }

        orderItemView.oneLxLayout.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                // Lists the first-level types under mParentId; index 0 tells onSuccessData to fill
                // oneLx and service_id_2.
                getMPresenter()?.getservice(mParentId)
                index = 0
            }
        })
        orderItemView.twoLxLayout.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {

                // The second level is listed under service_id_2, so a first level must be picked
                // first; the check reads the shown text, not the id.
                if (orderItemView.oneLx.text.toString().length==0){
                    Toast.makeText(App.sContext, "请先选择一级分类", Toast.LENGTH_SHORT).show()
                    return
                }

                index = 1
                getMPresenter()?.getservice(service_id_2)

            }
        })
        // Resumes the cascade at the first unset level; e.g. with province 5 chosen and city -1 it
        // asks for level 2 under "5". Once all three are set it starts over from provinces.
        orderItemView.area.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                if (provinceid == -1) {
                    getMPresenter()?.getAreaData("0", 1)
                } else if (cityid == -1) {
                    getMPresenter()?.getAreaData(provinceid.toString(), 2)
                } else if (districtid == -1){
                     getMPresenter()?.getAreaData(cityid.toString() , 3)
                } else {
                    getMPresenter()?.getAreaData("0", 1)

                }
            }
        })
        // The result comes back with request code 0, which falls into the last branch of
        // onActivityResult.
        containitemview.inquiryBtn.onClick {
            val intent = Intent(this@OrderNormalActivity, InquiryActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, 0, null)
            } else {
                startActivityForResult(intent, 0)
            }
        }
        // Reuses getOrderAttrs; after the first reply has cleared isfrist, onOrderAttrsSuccessData
        // shows this reply as a floor picker.
        CengShu.setOnClickListener(object : com.app.ganggoubao.utils.ForbidClickListener() {
            override fun forbidClick(v: View?) {
                getMPresenter()?.getOrderAttrs(mParentId,"层数")
            }
        })

        containitemview.tJBtn.onClick {
            //2次点击间隔大于1000毫秒，则执行。主要为了防止重复点击。
            if ((System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL)) {
                return@onClick
            }
            mLastClickTime = System.currentTimeMillis()

            // Only the city is required here; province and district go out as strings, and an
            // unset district is sent as "-1".
            if (cityid == -1) {
                Toast.makeText(App.sContext, "城市选择不完全", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            Attributelist.clear()
            Attributelist.add(AttributeItem("层数" , CengShu.text.toString()))

            Attributelist.add(AttributeItem("包含内容" , containitemview.containContent))

            Attributelist.add(AttributeItem(getBeizhuName(), containitemview.xmDescribe))

            // Each photo has picDomain cut out, so only its path part is sent; e.g. "D/a.jpg" and
            // "D/b.jpg" with picDomain "D/" become "a.jpg,b.jpg" once the trailing comma is
            // dropped.
            var list: ArrayList<String> = containitemview.bgaSortableNinePhotoLayout.data

            var strbean = StringBuilder()
            list.forEach() {
                var str = it
                if (it.contains(picDomain)) {
                    str = it.replace(picDomain , "")
                }
                strbean.append(str + ",")
            }

            var pics = strbean.toString()
            if (pics.endsWith(",")){
                pics = pics.substring(0, pics.length-1)
            }


            // Edit sends mId and no contact flag, while create sends showContact in its place; the
            // other arguments are the same in both.
            if (mIsbj){
                getMPresenter()?.getRequestEditProject(mId , mParentId  , service_id_2 ,
                        service_id_3 ,  orderItemView.entryName,provinceid.toString() ,cityid.toString() ,
                        districtid.toString(),orderItemView.entryAddress , orderItemView.entryTime , quantity.text.toString(),
                        inquiry_areas , Attributelist ,pics
                );
            }else {
                getMPresenter()?.RequestCreateProject(mParentId,service_id_2,service_id_3 ,orderItemView.entryName,
                        provinceid.toString(),cityid.toString() ,districtid.toString() ,
                        orderItemView.entryAddress ,orderItemView.entryTime , quantity.text.toString() , inquiry_areas , containitemview.showContact,
                        Attributelist , pics)
            }

        }

        // Sets the quantity labels and the description title from mParentId as the view opens.
        initOrderItemInfo()
        initBGASortableNinePhotoLayout()

    }

    /**
     * Request codes for the photo preview and the photo chooser; onActivityResult tells them apart
     * from the inquiry result, which uses 0.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4
    fun initOrderItemInfo() {
        // Parent ids 1073 and 1076 ask for a total area in ㎡, and every other parent asks for a
        // count in 套.
        if ("1073".equals(mParentId) || "1076".equals(mParentId)) {
            tv_quantity_name.text = "总面积"
            tv_quantity_unit.text = "㎡"
            quantity.hint = "必填，请输入总面积"
        } else {
            tv_quantity_name.text = "总数量"
            tv_quantity_unit.text = "套"
            quantity.hint = "必填，请输入总数量"
        }

        containitemview.xmBeizhu=getBeizhuName()
    }

    /**
     * The same title names the description attribute on submit and is matched against attribute
     * names when a project loads, so both stay in step.
     */
    fun getBeizhuName(): String {
        return if ("1074".equals(mParentId)) {
            "材料描述"
        } else if ("1075".equals(mParentId)) {
            "设备描述"
        } else {
            "项目描述"
        }
    }


    fun initBGASortableNinePhotoLayout() {
        val bgaSortableNinePhotoLayout = containitemview.bgaSortableNinePhotoLayout


        bgaSortableNinePhotoLayout.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // Opens the preview on the tapped photo, with the current list as both the full
                // and the selected set; its result replaces the whole grid in onActivityResult.
                startActivityForResult(
                    BGAPhotoPickerPreviewActivity.newIntent(
                        this@OrderNormalActivity,
                        bgaSortableNinePhotoLayout.maxItemCount,
                        models,
                        models,
                        position,
                        false
                    ), REQUEST_CODE_PREVIEW_IMAGES
                )
            }

            override fun onClickAddNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                models: ArrayList<String>?
            ) {
                // Only free slots can be chosen; e.g. if maxItemCount were 9 with 4 photos shown,
                // 5 more are allowed.
                choicePhotoWrapper(bgaSortableNinePhotoLayout.maxItemCount - bgaSortableNinePhotoLayout.itemCount, REQUEST_CODE_CHOOSE_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // Removes only from the grid; the paths sent on submit are read from the grid, so
                // the photo is no longer sent.
                bgaSortableNinePhotoLayout.removeItem(position)
            }
        })

    }

    fun choicePhotoWrapper(maxChooseCount: Int, request_code: Int) {
        // The picker opens only when both storage and camera permissions are granted; otherwise
        // nothing happens. Photos taken by camera go to a fixed folder on external storage.
        Gota.Builder(this)
            .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").requestId(1)
            .setListener(object: net.alhazmy13.gota.Gota.OnRequestPermissionsBack {
                override fun onRequestBack(i: Int, gotaResponse: GotaResponse) {
                    if (gotaResponse.isAllGranted) {
                        val cameraFile = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                        startActivityForResult(
                            BGAPhotoPickerActivity.newIntent(
                                this@OrderNormalActivity,
                                cameraFile,
                                maxChooseCount,
                                null, false
                            ),
                            request_code
                        )
                    }
                }
            }).check()
    }

    /**
     * Set from upload replies and cut out of each photo path at submit.
     */
    var picDomain = ""
    /**
     * When the full url contains the short url, the leftover text becomes the domain; e.g.
     * "h/x/a.jpg" with "x/a.jpg" gives "h/". The grid then shows the full url.
     */
    override fun uploadFile(url: String, shortUrl: String) {
        if (url.contains(shortUrl)) {
            picDomain = url.replace(shortUrl, "")
        }
        var list = ArrayList<String>()
        list.add(url)
        containitemview.bgaSortableNinePhotoLayout.addMoreData(list)
    }

    override fun initData() {
        // The first attributes call; while isfrist is still true, its reply supplies the 包含内容
        // options and, in edit mode, triggers loading the project.
        getMPresenter()?.getOrderAttrs(mParentId,"包含内容")
    }
    val TIME_INTERVAL = 1000

    override fun onProjectSuccessData(data: GetProject) {

        var size = data.attrs.size
        for (i in 0 until size) {
            var name = data.attrs.get(i).name // 名称
            // The value is split on '-', and the second and third pieces become the level names;
            // e.g. "a-b-c" shows b and c.
            if (name == "订单类型") {
                var strins = data.attrs.get(i).value.split("-")
                // 获取一级分类
                orderItemView.setOneLx(strins[1])

                orderItemView.setTwoLx(strins[2])
            } else if (name == "层数") {
                CengShu.text = data.attrs.get(i).value
            } else if (name == getBeizhuName()) {
                containitemview.xmDescribe = data.attrs.get(i).value
            } else if (name == "询价区域") {
                containitemview.setInquirybtn(data.attrs.get(i).value)
            } else if (name == "包含内容") {
                // Ticks each contain option whose name equals one of the trimmed, comma-separated
                // saved names; e.g. "A, C" ticks A and C. This needs mContainBean from the first
                // attributes reply.
                var str = data.attrs.get(i).value.split(",")
                var size =   mContainBean?.list?.size!!
                for (j in 0 until  size){
                    var findx = ArrayList<Int>()
                    for (x in 0 until str.size ){
                        if (mContainBean!!.list.get(j).name == str.get(x).trim().toString() ){
                            findx.add(x)
                        }

                    }
                    for (x in findx) {
                        mContainBean!!.list.get(j).ischeck = true
                    }
                }
            }
        }
        if (mContainBean != null) {
            containitemview.setAdapterData(mContainBean!!)
        }


        orderItemView.xmName = data.base.project_name // 项目名称

        orderItemView.setArea("${data.base.province_name}-${data.base.city_name}-${data.base.district_name}") // 地区

        orderItemView.entryAddress = data.base.address // 详细地址
        orderItemView.entryTime = data.base.delivery_time  //交付时间

        quantity.setText(data.base.quantity.toString())


        // Copying the ids means that a submit without new picks resends the project's own choices.
        // If all three area ids are set, the next area tap starts again at provinces.
        service_id_2 = data.base.service_id_2  //订单分类  一级
        service_id_3 = data.base.service_id_3  //订单分类  二级
        provinceid = data.base.province  // 省份ID
        cityid = data.base.city  // 城市ID
        districtid = data.base.district  // 区县ID
        inquiry_areas =data.base.inquiry_areas  //询价区域

    }

    override fun onTwoData(data: AreaBean) {


        // Appends the chosen city name to the province text and asks for that city's districts at
        // level 3.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市")
            .setOnOptionsSelectListener { i1, i2, i3 ->
                orderItemView.area.text = "${orderItemView.area.text}-${data.areas.map { it.areaname }.get(i1)}"
                cityid = data.areas.map { it.areaid }.get(i1)
                getMPresenter()?.getAreaData(cityid.toString(), 3)
            }
    }

    override fun onThreeData(data: AreaBean) {

        // Appending again gives text such as province-city-district; the cascade ends here.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域")
            .setOnOptionsSelectListener { i1, i2, i3 ->
                orderItemView.area.text = "${orderItemView.area.text}-${data.areas.map { it.areaname }.get(i1)}"
                districtid = data.areas.map { it.areaid }.get(i1)
            }
    }

    override fun onCreateSuccess() {
        Toast.makeText(App.sContext, "订单发布成功", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, NewManageOrderActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code starts the screen with no result expected; this screen then
            // closes.
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun onEditProjectSuccessData() {
        Toast.makeText(App.sContext, "订单发布成功", Toast.LENGTH_SHORT).show()
        // Unlike create, this screen is not finished after an edit.
        val intent = Intent(this, MainActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }


    override fun onSuccessData(data: ServiceBean) {

        // One handler serves both type levels; index, set by the tapped row, decides which name
        // and id the choice fills.
        ShowOptionsPickerView1(data.list.map {
            it.service_name
        } as ArrayList<String>, "选择类型").setOnOptionsSelectListener { options1, option2, options3 ->
            when(index){
                // 一级分类
                0 ->{
                    orderItemView.oneLx.text = data.list.map {
                        it.service_name
                    }.get(options1).toString()
                    val newId = data.list.map {
                        it.service_id
                    }.get(options1).toString()
                    // A new first level clears the second, which belonged to the old parent;
                    // picking the same first level again keeps it.
                    if (newId != service_id_2) {
                        service_id_3 = ""
                        orderItemView.twoLx.text = ""
                    }
                    service_id_2 = newId
                }
                1 ->{
                    orderItemView.twoLx.text = data.list.map {
                        it.service_name
                    }.get(options1).toString()
                    service_id_3 = data.list.map {
                        it.service_id
                    }.get(options1).toString()
                }
            }

        }
    }


    override fun onOneData(data: AreaBean) {

        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份")
            .setOnOptionsSelectListener { i1, i2, i3 ->
                provinceid = -1
                cityid = -1
                districtid = -1
                orderItemView.area.text = "${data.areas.map { it.areaname }.get(i1)}"
                provinceid = data.areas.map { it.areaid }.get(i1)
                getMPresenter()?.getAreaData(provinceid.toString(), 2)
            }
    }

    override fun onOrderAttrsSuccessData(data: OrderAttrs) {

        // In edit mode the first attributes response loads the project. The one from the 层数 tap
        // does not.
        if (mIsbj && isfrist){
            getMPresenter()?.getProject(mId)
        }



        // The first reply fills the contain list, and each later one, from the 层数 tap, opens a
        // floor picker.
        if (isfrist){
            isfrist = false
            var  containList = data.options.map {
                ContainItem(it , false)
            }

            // The view and mContainBean get separate ContainBean objects over the same item list,
            // so ticks made through mContainBean change the items the view was given.
            containitemview.setAdapterData(ContainBean(containList))
            mContainBean = ContainBean(containList)
        }else{

            ShowOptionsPickerView1(data.options as ArrayList<String>, "请选择楼层")
                    .setOnOptionsSelectListener { i1, i2, i3 ->
                        CengShu.text = data.options.get(i1)
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return without data exits here, before any branch runs.
        if (data == null) return

        // The chosen images are uploaded, and the replies come back through uploadFile, which adds
        // each url to the grid.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
            Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
            var selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)

            getMPresenter()?.uploadFile(selectedImages,0)

        }else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
            // The preview's selection replaces the grid's list, so photos removed in the preview
            // are removed here too.
            containitemview.bgaSortableNinePhotoLayout.setData(BGAPhotoPickerActivity.getSelectedImages(data))
        } else {
            // Any other request code is read as the inquiry result; a missing Id_Str keeps the old
            // areas. With 33 or more ids the button shows 全国, and with fewer it shows the returned
            // text.
            inquiry_areas = data.getStringExtra("Id_Str") ?: return
            if (inquiry_areas != null) {
                if (inquiry_areas.split(",").size >= 33){
                    containitemview.inquiryBtn.text = "全国"
                }else{
                    containitemview.inquiryBtn.text = data.getStringExtra("Content_Str")
                }
            }
        }
    }

}
