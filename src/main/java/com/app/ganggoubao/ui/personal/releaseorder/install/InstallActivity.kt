/*
 * This screen creates or edits an install order by collecting a region, two service levels,
 * attribute values, dimensions, photos and inquiry areas, then submitting them through the
 * presenter. initData asks for the "包含内容" options, and the first onOrderAttrsSuccessData reply
 * builds the checkbox list from them. In edit mode that first reply also requests the saved order,
 * and onProjectSuccessData then fills the form and ticks that list. Later service, area and
 * attribute replies each open a picker, and the fields index and LxIndex, set by the click
 * handlers, tell the shared callback which view to fill. Photos are picked, uploaded and shown by
 * full URL, then sent with picDomain stripped.
 */
package com.app.ganggoubao.ui.personal.releaseorder.install

import android.Manifest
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
import kotlinx.android.synthetic.main.install_activity.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import org.jetbrains.anko.sdk25.coroutines.onClick

class InstallActivity: MVPBaseActivity<InstallContract.View, InstallPresenter>(), InstallContract.View {
    /**
     * Parent id from the launching intent, sent with attribute and service requests and with both
     * create and edit submits.
     */
    private val mParentId by lazy {
        intent.getStringExtra("parent_id")
    }
    /**
     * When true, the form loads order mId for editing and submit calls getRequestEditProject
     * instead of RequestCreateProject.
     */
    private val mIsbj:Boolean by lazy {
        intent.getBooleanExtra("isBj", false)
    }
    private val mId by lazy {
        intent.getStringExtra("id")
    }
    /**
     * Tells onSuccessData which level the service picker fills: 0 is the first-level type, 1 the
     * second-level type.
     */
    private var index = 0
    /**
     * Tells later onOrderAttrsSuccessData calls where the picked option goes: 1 is CengShu, 2 is
     * LjLx, 3 is whcl.
     */
    private var LxIndex = 0
    /**
     * Checkbox list built from the first attribute reply; onProjectSuccessData marks its items, so
     * that reply must arrive first or the !! calls there throw.
     */
    private var mContainBean: ContainBean?=null

    private var service_id_2 = ""
    private var service_id_3 = ""
    /**
     * -1 means the level is not chosen yet; the area click handler uses these to pick the next
     * level to request, and submit requires cityid.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    /**
     * Stays true until the first attribute reply, which answers initData's "包含内容" request; replies
     * after that open a picker instead.
     */
    private var isfrist = true
    /**
     * Comma-separated ids returned by the inquiry screen, sent unchanged with the submit.
     */
    private var inquiry_areas = ""

    private var Attributelist = ArrayList<AttributeItem>()

    /**
     * Each saved attr is matched by name and its value is split back into the fields that submit
     * joined. For example, "10-5-3" for dimensions fills chang 10, kuang 5, gao 3, and a value
     * with fewer than three parts makes the indexing throw.
     */
    override fun onProjectSuccessData(data: GetProject) {
        val size = data.attrs.size
        for (i in 0 until size) {
            when (data.attrs[i].name) {
                "尺寸(长宽高)" -> {
                    val valueList = data.attrs[i].value.split("-")
                    chang.setText(valueList[0])
                    kuang.setText(valueList[1])
                    gao.setText(valueList[2])
                }
                "层数" -> {
                    CengShu.text = data.attrs[i].value
                }
                "包含内容" -> {
                    val value = data.attrs[i].value
                    val valueList = value.split(",")
                    // An item is checked when its name equals any trimmed comma-separated entry,
                    // so "A, B" ticks the items named A and B.
                    val intValue = mContainBean!!.list!!.size
                    for(index in 0 until intValue){
                        val arrayList = arrayListOf<Int>()
                        for (i in 0 until valueList.size) {
                            if (mContainBean!!.list!![index].name == valueList[i].trim()) {
                                arrayList.add(i)
                            }
                        }
                        for (i in arrayList) {
                            mContainBean!!.list!![index].ischeck=true
                        }
                    }
                }
                "围护备注" -> {
                    containitemview.setXmDescribe(data.attrs[i].value)
                }
                "围护材料" -> {
                    whcl.text = data.attrs[i].value
                }
                "围护面积" -> {
                    // Removes the "㎡" suffix so the field holds only the number.
                    whmj.setText(data.attrs[i].value.replace("㎡",""))
                }
                "结构备注" -> {
                    jgbz.setText(data.attrs[i].value)
                }
                "结构重量" -> {
                    val valueList = data.attrs[i].value
                    // Removes the "T（过磅）" suffix, leaving only the weight number in the field.
                    jgzl.setText( valueList.replace("T（过磅）",""))
                }
                "订单类型" -> {
                    // The value is split on "-", where part 1 is the first-level type name and
                    // part 2 the second-level one; part 0 is ignored.
                    orderItemView.setOneLx(data.attrs[i].value.split("-")[1] )
                    orderItemView.setTwoLx(data.attrs[i].value.split("-")[2])
                }
                "询价区域" -> {
                    containitemview.setInquirybtn(data.attrs[i].value)
                }
                "连接类型" -> {
                    LjLx.text = data.attrs[i].value
                }
                else -> {

                }
            }
        }

        // Redraws the checkbox list so the checked flags set above are shown.
        if (mContainBean != null) {
            containitemview.setAdapterData(mContainBean!!)
        }

        orderItemView.setXmName(data.base.project_name)
        orderItemView.setArea(data.base.province_name + "-" + data.base.city_name + "-" + data.base.district_name)
        orderItemView.setEntryAddress(data.base.address)
        orderItemView.setEntryTime(data.base.delivery_time)
        quantity.setText(data.base.quantity.toString())

        // Keeps the saved ids so resubmitting without reopening the pickers sends the same values.
        service_id_2 =data.base.service_id_2
        service_id_3 =data.base.service_id_3
        provinceid =data.base.province
        cityid =data.base.city
        districtid =data.base.district
        inquiry_areas =data.base.inquiry_areas

    }

    override fun onEditProjectSuccessData() {
        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Minimum gap in milliseconds between accepted submit taps.
     */
    val TIME_INTERVAL = 1000
    var mLastClickTime: Long = 0

    /**
     * The province pick resets city and district to -1 so stale ids from an earlier pick are not
     * submitted, then requests level 2 under the new province.
     */
    override fun onOneData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { options1, options2, options3 ->
            provinceid=-1
            cityid=-1
            districtid=-1
            // The area text starts over with the province name, and the city and district picks
            // append "-name" to it.
            orderItemView.getArea().text = data.areas.map { it.areaname }[options1].toString()
            provinceid = data.areas.map { it.areaid }[options1].toInt()
            mPresenter?.getAreaData(provinceid.toString(), 2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.getArea().text = orderItemView.getArea().text.toString()+  "-"  +  data.areas.map { it.areaname }[options1].toString()
            // Stores the city id, which submit requires, and requests the districts under it with
            // level 3.
            cityid = data.areas.map { it.areaid }[options1].toInt()
            mPresenter?.getAreaData(cityid.toString(), 3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.getArea().text = orderItemView.getArea().text.toString()+  "-"  +  data.areas.map { it.areaname }[options1].toString()
            districtid = data.areas.map { it.areaid }[options1].toInt()
        }
    }

    /**
     * At index 0, picking a different first-level type clears the second-level id and text because
     * they belong to the old parent, while re-picking the same one keeps them. toInt().toString()
     * normalizes the id, so "07" becomes "7" before the comparison.
     */
    override fun onSuccessData(data: ServiceBean) {
        log(this,"ServiceBean="+data)
        ShowOptionsPickerView1(data.list.map { it.service_name } as ArrayList<String>, "选择类型").setOnOptionsSelectListener { options1, _, _ ->
            when (index){
                0 -> {
                    orderItemView.getOneLx().text = data.list.map { it.service_name }[options1].toString()
                    val newId = data.list.map { it.service_id }[options1].toInt().toString()
                    if (newId != service_id_2) {
                        service_id_3 = ""
                        orderItemView.getTwoLx().text = ""
                    }
                    service_id_2 = newId
                }
                1 -> {
                    orderItemView.getTwoLx().text = data.list.map { it.service_name }[options1].toString()
                    service_id_3 = data.list.map { it.service_id }[options1].toInt().toString()
                }
            }
        }
    }
    /**
     * The first call answers initData and builds the unchecked list, and in edit mode it also
     * requests the saved order. Later calls come from the 层数, 连接类型 and 围护材料 taps.
     */
    override fun onOrderAttrsSuccessData(data: OrderAttrs) {
        if(mIsbj && isfrist){
            mPresenter?.getProject(mId)
        }
        if(isfrist){
            isfrist = false
            // Each option is cast to String, so any non-string option throws ClassCastException.
            val list = (0 until data.options.size).map {
                ContainItem(data.options[it] as String, false) }
            // The adapter and mContainBean wrap the same item list, so the ischeck flags set later
            // on mContainBean's items belong to the listed items.
            containitemview.setAdapterData(ContainBean(list))
            mContainBean = ContainBean(list)
        }
        else{
            ShowOptionsPickerView1(data.options as ArrayList<String>, "请选择" + data.name).setOnOptionsSelectListener { options1, _, _ ->
                when(LxIndex){
                    1 -> { CengShu.text = data.options[options1] }
                    2 -> { LjLx.text = data.options[options1] }
                    3 -> { whcl.text = data.options[options1] }
                }
            }
        }
    }

    /**
     * On Android a negative request code starts the order management screen without expecting a
     * result, and this screen then closes.
     */
    override fun onCreateSuccess() {
        Toast.makeText(App.sContext,"订单发布成功",Toast.LENGTH_SHORT).show()
        val intent = Intent(this, NewManageOrderActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun initData() {
        // The reply to this request is handled by the isfrist branch of onOrderAttrsSuccessData.
        mPresenter?.getOrderAttrs(mParentId, "包含内容", "")
    }

    override fun getLayoutRes(): Int = R.layout.install_activity

    override fun initView() {
        quantity.filters = arrayOf<InputFilter>( DigitsValueFilter())

        toolbar_title.text = "找安装"
        containitemview.setXmBeizhu("围护备注")
        orderItemView.run {
            //项目地区
            getArea().onMClick {
                mPresenter?.getAreaData("0", 0)
            }
            // Fetches the first-level types under mParentId, and the picker then fills the
            // first-level field.
            getOneLxLayout().onMClick {
                mPresenter?.getservice(mParentId)
                index =0
            }
            // Second-level types are fetched under the chosen first-level id, so a first-level
            // choice must exist.
            getTwoLxLayout().onMClick {
                if(getOneLx().text.toString().isEmpty()){
                    Toast.makeText(App.sContext,"请先选择一级分类",Toast.LENGTH_SHORT).show()
                    return@onMClick
                }
                index =1
                mPresenter?.getservice(service_id_2)
            }
            // Each tap requests the first level still missing: provinces under "0" with level 1,
            // then cities, then districts. Once all three are set, the tap starts again at
            // provinces.
            getArea().run {
                onMClick {
                    if(provinceid==-1){
                        mPresenter?.getAreaData("0", 1)
                    }else if(cityid==-1){
                        mPresenter?.getAreaData(provinceid.toString(), 2)
                    }else if(districtid==-1){
                        mPresenter?.getAreaData(cityid.toString(), 3)
                    }else{
                        mPresenter?.getAreaData("0", 1)
                    }
                }
            }
        }
        CengShu.onMClick {
            LxIndex = 1
            mPresenter?.getOrderAttrs(mParentId, "层数", "")
        }
        LjLx.onClick {
            LxIndex = 2
            mPresenter?.getOrderAttrs(mParentId, "连接类型", "")
        }
        whcl.onClick {
            LxIndex = 3
            mPresenter?.getOrderAttrs(mParentId, "围护材料", "")
        }

        // Request code 0 is handled by the final else branch of onActivityResult, which reads the
        // inquiry ids.
        containitemview.getInquiryBtn().onMClick {
            val intent = Intent(this@InstallActivity, InquiryActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, 0, null)
            } else {
                startActivityForResult(intent, 0)
            }
        }

        // Taps within TIME_INTERVAL of the last accepted tap are ignored, so a tap 400 ms later is
        // dropped. The time is recorded before validation, so a rejected submit also starts the
        // interval.
        containitemview.getTJBtn().onMClick {
            if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
                return@onMClick
            }
            mLastClickTime = System.currentTimeMillis()

            // Only the city is checked; an unset district is sent as "-1".
            if (cityid == -1 ) {
                Toast.makeText(App.sContext,"城市选择不完全",Toast.LENGTH_SHORT).show()
                return@onMClick
            }

            if (chang.text.toString().isEmpty() || kuang.text.toString().isEmpty() || gao.text.toString().isEmpty()) {
                Toast.makeText(App.sContext,"尺寸填写不完全",Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            // Rebuild the attribute list on every submit so retries do not send duplicates
            Attributelist.clear()
            // Dimensions are joined as "L-W-H", the format onProjectSuccessData splits.
            Attributelist.add(AttributeItem("尺寸(长宽高)",chang.text.toString()+ "-" + kuang.text.toString()+ "-"+gao.text.toString() ))
            Attributelist.add(AttributeItem("包含内容",containitemview.getContainContent() ))
            Attributelist.add(AttributeItem("围护备注",containitemview.getXmDescribe() ))
            Attributelist.add(AttributeItem("结构重量",jgzl.text.toString() ))
            Attributelist.add(AttributeItem("结构备注",jgbz.text.toString()))
            Attributelist.add(AttributeItem("围护面积",whmj.text.toString() ))
            Attributelist.add(AttributeItem("层数",CengShu.text.toString() ))
            Attributelist.add(AttributeItem("连接类型",LjLx.text.toString() ))
            Attributelist.add(AttributeItem("围护材料",whcl.text.toString() ))

            // Photo URLs are joined with commas after removing picDomain. With picDomain "D/", the
            // URLs "D/a.jpg" and "D/b.jpg" give "a.jpg,b.jpg".
            val itemAdapter = containitemview.getBGASortableNinePhotoLayout().getData()
            var mirrors = ""
            for (image in itemAdapter) {
                mirrors += image.replace(picDomain,"") +","
            }

            // Drops the trailing comma; with no photos the value stays empty.
            if (mirrors.endsWith(",")) {
                mirrors = mirrors.substring(0,mirrors.length -1)
            }

            // An edit sends mId and no contact value, while a create sends getShowContact instead.
            if(mIsbj){
                mPresenter?.getRequestEditProject(
                    mId,
                    mParentId,
                    service_id_2,
                    service_id_3,
                    orderItemView.getEntryName(),
                    provinceid.toString(),
                    cityid.toString(),
                    districtid.toString(),
                    orderItemView.getEntryAddress(),
                    orderItemView.getEntryTime(),
                    quantity.text.toString(),
                    inquiry_areas,Attributelist,mirrors)
            }else{
                mPresenter?.RequestCreateProject(
                    mParentId,
                    service_id_2,
                    service_id_3,
                    orderItemView.getEntryName(),
                    provinceid.toString(),
                    cityid.toString(),
                    districtid.toString(),
                    orderItemView.getEntryAddress(),
                    orderItemView.getEntryTime(),
                    quantity.text.toString(),
                    inquiry_areas,containitemview.getShowContact(),Attributelist,mirrors)
            }
        }

        initBGASortableNinePhotoLayout()
    }


    /**
     * A missing data intent returns early. Preview results replace the grid with the preview's
     * selection, and any other unmatched request code is read as an inquiry result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        // Chosen images are uploaded, and each uploaded image comes back through uploadFile.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
            Toast.makeText(App.sContext,"正在上传图片", Toast.LENGTH_SHORT).show()
            val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
            mPresenter?.uploadFile(selectedImages, 0)
        } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
            val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
            containitemview.getBGASortableNinePhotoLayout().setData(selectedImages)
        } else{
            inquiry_areas = data.getStringExtra("Id_Str")
            if(inquiry_areas != null){
                // With 33 or more ids the button shows "全国"; otherwise it shows the label returned
                // by the inquiry screen.
                if(inquiry_areas.split(",").size>=33){
                    containitemview.getInquiryBtn().setText("全国")
                }else{
                    containitemview.getInquiryBtn().setText(data.getStringExtra("Content_Str"))
                }
            }
        }
    }

    /**
     * Connects the photo grid: tapping a photo opens a preview, tapping add opens the picker, and
     * delete removes that position.
     */
    fun initBGASortableNinePhotoLayout() {
        containitemview.getBGASortableNinePhotoLayout().delegate = object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@InstallActivity,
                        containitemview.getBGASortableNinePhotoLayout().getMaxItemCount(), models, models, position, false),REQUEST_CODE_PREVIEW_IMAGES)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // The picker is limited to the free slots, so a maximum of 9 with 4 shown allows 5
                // more.
                choicePhotoWrapper(containitemview.getBGASortableNinePhotoLayout().getMaxItemCount() -containitemview.getBGASortableNinePhotoLayout().getItemCount() , REQUEST_CODE_CHOOSE_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                containitemview.getBGASortableNinePhotoLayout().removeItem(position)
            }
        }
    }

    /**
     * URL prefix learned from upload replies and removed from each URL at submit; it stays empty
     * until an upload has run.
     */
    var picDomain = ""

    /**
     * When the full URL contains the short one, the prefix is what remains after removing it: url
     * "P/img/a.jpg" with shortUrl "img/a.jpg" gives "P/". The grid shows the full URL.
     */
    override fun uploadFile(url: String, shortUrl: String) {
        if(url.contains(shortUrl)){ picDomain = url.replace(shortUrl,"") }
        containitemview.getBGASortableNinePhotoLayout().addMoreData(ArrayList<String>().apply { add(url) })
    }

    /**
     * Request codes that onActivityResult checks for preview and chooser results.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4

    /**
     * Storage and camera permissions are requested first, and the picker opens only if all are
     * granted; otherwise nothing happens. Photos taken with it are saved under
     * "BGAPhotoPickerTakePhoto" in external storage.
     */
    fun choicePhotoWrapper(maxChooseCount: Int, requestCode: Int) {
        //申请权限后再拍照
        Gota.Builder(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(code: Int, response: GotaResponse) {
                        if (response.isAllGranted()) {
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@InstallActivity,
                                    File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto"), maxChooseCount,
                                    null, false), requestCode)
                        }
                    }
                }).check()
    }
}
