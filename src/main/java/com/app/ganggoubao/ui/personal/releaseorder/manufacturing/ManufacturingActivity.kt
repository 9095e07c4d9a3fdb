/*
 * Collects the fields of a processing order and submits it as a new project, or, when the isBj
 * extra is true, as an edit of the saved project named by the id extra. Startup requests the
 * contents options; the first response builds the checklist and, in edit mode, triggers loading
 * the saved project, whose attributes and base data fill the form. Each picker click asks the
 * presenter for a list, and the matching callback shows an options picker and stores the chosen
 * names and ids in the fields. Photos pass through a permission check, the photo picker and a
 * presenter upload, and come back through uploadFile. The submit button reads all of this shared
 * state and sends it to the create or the edit request.
 */
package com.app.ganggoubao.ui.personal.releaseorder.manufacturing

import android.Manifest
import android.app.Activity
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
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.widget.OrderItemView

import java.io.File

import kotlinx.android.synthetic.main.manufacturing_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

class ManufacturingActivity : MVPBaseActivity<ManufacturingContract.View, ManufacturingPresenter>(), ManufacturingContract.View {

    /**
     * Parent id for the attribute and service lookups; it is also sent with both the create and
     * the edit request.
     */
    private val mParentId: String by lazy { intent.getStringExtra("parent_id") }
    /**
     * True selects edit mode: the saved project is loaded on the first attribute response, and
     * submit calls getRequestEditProject instead of RequestCreateProject.
     */
    private val mIsbj: Boolean by lazy { intent.getBooleanExtra("isBj", false) }
    /**
     * Id of the project being edited; it is read only in edit mode.
     */
    private val mId: String by lazy { intent.getStringExtra("id") }
    /**
     * Picks which view the next non-first attribute response fills: 1 means tv_lx and 2 means
     * tv_lx_one. The two project-type click handlers set it before they send their requests.
     */
    private var LxIndex = 0
    /**
     * Service level for onSuccessData: 0 for the first-level type and 1 for the second-level type.
     * The two type click handlers set it.
     */
    private var index = 0
    /**
     * Contents checklist built from the first attribute response; onProjectSuccessData marks the
     * saved entries in it.
     */
    private var mContainBean: ContainBean? = null
    /**
     * Time of the last submit click that was accepted, used for the TIME_INTERVAL debounce.
     */
    var mLastClickTime: Long = 0
    /**
     * Selected first- and second-level service ids. They are kept as strings and sent unchanged
     * with the order.
     */
    private var service_id_2 = ""
    private var service_id_3 = ""
    /**
     * A value of -1 means that area level has not been chosen yet; the area click handler uses
     * these three ids to decide which level to request next.
     */
    private var provinceid: Int = -1
    private var cityid: Int = -1
    private var districtid: Int = -1
    /**
     * Stays true until the first onOrderAttrsSuccessData call, which builds the checklist instead
     * of showing a picker.
     */
    private var isfrist: Boolean = true
    /**
     * Comma-separated inquiry-area ids from InquiryActivity or from the saved project.
     */
    private var inquiry_areas: String = ""
    /**
     * Cleared and filled again on every submit, so repeated submits never pile up entries.
     */
    private var Attributelist: ArrayList<AttributeItem> = ArrayList()

    /**
     * Each attribute name matched here is one that the submit handler writes, so an edited project
     * reads back into the same views it was built from.
     */
    override fun onProjectSuccessData(data: GetProject) {
        for (i in 0 until data.attrs.size) {
            when (data.attrs[i].name) {
                "主材品牌" -> {
                    tv_pp.setText(data.attrs[i].value)
                }
                "主材材质" -> {
                    tv_cz.setText(data.attrs[i].value)
                }
                "主材规格" -> {
                    tv_guig.setText(data.attrs[i].value)
                }
                "包含内容" -> {
                    // The saved contents value is split on commas and each part is trimmed before
                    // the names are compared; for example, "A, B" marks the checklist entries
                    // named A and B.
                    var cont = data.attrs.get(i).value.split(",")
                    for (j in 0 until mContainBean!!.list!!.size) {
                        for (k in cont.indices) {
                            if (mContainBean!!.list!!.get(j).name.equals(cont.get(k).trim())) {
                                mContainBean!!.list!!.get(j).ischeck = true
                            }
                        }
                    }
                }
                "订单类型" -> {
                    // Parts 1 and 2 become the two service type labels, so the value needs at
                    // least three "-" parts; "x-y-z" shows y and z.
                    var cont = data.attrs.get(i).value.split("-")
                    orderItemView.setOneLx(cont.get(1))
                    orderItemView.setTwoLx(cont.get(2))
                }
                "询价区域" -> {
                    containitemview.setInquirybtn(data.attrs.get(i).value)
                }
                "项目描述" -> {
                    containitemview.setXmDescribe(data.attrs.get(i).value)
                }
                "项目类型" -> {
                    // Reverses the submit format tv_lx + "-" + tv_lx_one: part 0 is the
                    // first-level type and part 1 the second-level type.
                    var lx=data.attrs.get(i).value.split("-")
                    tv_lx.setText(lx.get(0))
                    tv_lx_one.setText(lx.get(1))
                }
            }
        }
        // Rebinds the checklist so that the entries marked above are shown as checked.
        if (mContainBean != null) {
            containitemview.setAdapterData(mContainBean!!)
        }
        orderItemView.setXmName(data.base.project_name)
        // Uses the same "-" joined form that the three area pickers build.
        orderItemView.setArea(data.base.province_name+"-"+data.base.city_name+"-"+data.base.district_name)
        orderItemView.setEntryAddress(data.base.address)
        orderItemView.setEntryTime(data.base.delivery_time)
        quantity.setText(data.base.quantity.toString())

        // Stores the saved ids so a submit without new picks sends them back. Because all three
        // area ids are set, the next area click starts again at province level.
        service_id_2 = data.base.service_id_2
        service_id_3 = data.base.service_id_3
        provinceid = data.base.province
        cityid = data.base.city
        districtid = data.base.district
        inquiry_areas = data.base.inquiry_areas

    }

    /**
     * After a successful edit, opens the main screen. A negative request code makes
     * startActivityForResult act like startActivity, so no result comes back. Unlike
     * onCreateSuccess, this activity is not finished here.
     */
    override fun onEditProjectSuccessData() {
        Toast.makeText(App.sContext, "发送成功", Toast.LENGTH_SHORT).show()
        val mainIntent = Intent(this, MainActivity::class.java)
        val bundle: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(mainIntent, -1, bundle)
        } else {
            startActivityForResult(mainIntent, -1)
        }
    }

    /**
     * Picking a province clears the city and district ids, replaces the area text with the
     * province name and requests level 2 under the new province id.
     */
    override fun onOneData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { options1, option2, options3 ->
            provinceid=-1
            cityid=-1
            districtid=-1
            orderItemView.area.setText(data.areas.map { it.areaname }.get(options1))
            provinceid = data.areas.map { it.areaid }.get(options1).toInt()
            mPresenter?.getAreaData(provinceid.toString(),2)
        }
    }

    /**
     * Appends "-city" to the area text, stores the city id and requests level 3 under it.
     */
    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.area.setText(orderItemView.area.text.toString()+"-"+data.areas.map { it.areaname }.get(options1))
            cityid = data.areas.map { it.areaid }.get(options1).toInt()
            mPresenter?.getAreaData(cityid.toString(),3)
        }
    }

    /**
     * Appends "-district" to the area text and stores the district id. This is the last step of
     * the area chain.
     */
    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").setOnOptionsSelectListener { options1, option2, options3 ->
            orderItemView.area.setText(orderItemView.area.text.toString()+"-"+data.areas.map { it.areaname }.get(options1))
            districtid = data.areas.map { it.areaid }.get(options1).toInt()
        }
    }

    /**
     * Shows the service list in a picker; index decides whether the pick fills the first-level or
     * the second-level type.
     */
    override fun onSuccessData(data: ServiceBean) {
         log(this,"ServiceBean="+data)
        ShowOptionsPickerView1(data.list.map { it.service_name } as ArrayList<String>, "选择类型").setOnOptionsSelectListener { options1, option2, options3 ->
            when (index) {
                0 -> {
                    orderItemView.oneLx.setText(data.list.map { it.service_name }.get(options1))
                    // The id is converted to Int and back to a String so it can be compared with
                    // the stored service_id_2 as text.
                    val newId = data.list.map { it.service_id }.get(options1).toInt().toString()
                    // A different first-level type leaves the old second-level pick without a
                    // valid parent, so its id and label are cleared. Picking the same type again
                    // keeps them.
                    if (newId != service_id_2) {
                        service_id_3 = ""
                        orderItemView.twoLx.setText("")
                    }
                    service_id_2 = newId
                }
                1 -> {
                    orderItemView.twoLx.setText(data.list.map { it.service_name }.get(options1))
                    service_id_3 = data.list.map { it.service_id }.get(options1).toInt().toString()
                }
            }
        }
    }

    /**
     * In edit mode the saved project is requested on the first attribute response. The contents
     * checklist is built further down in this same call, so on the first response it exists before
     * the project data can mark its entries; onProjectSuccessData dereferences mContainBean with
     * !!.
     */
    override fun onOrderAttrsSuccessData(data: OrderAttrs) {

        if(mIsbj && isfrist){
            mPresenter?.getProject(mId)
        }
        if(isfrist){
            isfrist = false
            // Each option from the contents request becomes one unchecked checklist item.
            var items=ArrayList<ContainItem>()
            for (i in 0 until data.options.size) {
                items.add(ContainItem(data.options.get(i),false))
            }
            containitemview.setAdapterData(ContainBean(items))
            mContainBean=ContainBean(items)
        }else{
            // Later responses come from the project-type clicks, and LxIndex sends the chosen
            // option to the matching view.
            ShowOptionsPickerView1(data.options as ArrayList<String>, "请选择" + data.name).setOnOptionsSelectListener { options1, option2, options3 ->
                when (LxIndex) {
                    1 -> {
                        tv_lx.setText(data.options.get(options1))
                    }
                    2 -> {
                        tv_lx_one.setText(data.options.get(options1))
                    }

                }
            }
        }

    }

    /**
     * After a successful create, opens order management with no result expected and finishes, so
     * Back does not return to the filled-in form.
     */
    override fun onCreateSuccess() {
        Toast.makeText(App.sContext, "订单发布成功", Toast.LENGTH_SHORT).show()
        val orderIntent = Intent(this, NewManageOrderActivity::class.java)
        val bundle: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(orderIntent, -1, bundle)
        } else {
            startActivityForResult(orderIntent, -1)
        }
        finish()
    }

    /**
     * The first attribute request; its response goes through the first-response branch of
     * onOrderAttrsSuccessData.
     */
    override fun initData() {
        mPresenter?.getOrderAttrs(mParentId, "包含内容", "")
    }

    override fun initView() {
        quantity.filters = arrayOf<InputFilter>(DigitsValueFilter())
        toolbar_title.text = "找加工"
        orderItemView.area.onMClick {
            mPresenter?.getAreaData("0", 0)
        }
        // Requests first-level services under the parent id and marks the reply for the first
        // level.
        orderItemView.oneLxLayout.onMClick {
            mPresenter?.getservice(mParentId)
            index = 0
        }
        // A second-level type needs a first-level one; its services are requested under
        // service_id_2.
        orderItemView.twoLxLayout.onMClick {
            if (orderItemView.oneLx.text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "请先选择一级分类", Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            index = 1
            mPresenter?.getservice(service_id_2)
        }
        // Chooses the next area level from the stored ids. With no province it asks for level 1
        // under "0". With a province of 11 and no city it calls getAreaData("11", 2). With a city
        // but no district it asks for level 3. When all three are set, it starts again at level 1.
        orderItemView.area.onMClick {
            if (provinceid == -1) {
                mPresenter?.getAreaData("0", 1)
            } else if (cityid == -1) {
                mPresenter?.getAreaData(provinceid.toString(), 2)
            } else if (districtid == -1) {
                mPresenter?.getAreaData(cityid.toString(), 3)
            } else {
                mPresenter?.getAreaData("0", 1)
            }
        }

        // Opens inquiry-area selection with request code 0; the reply is read in the last branch
        // of onActivityResult.
        containitemview.inquiryBtn.onMClick {
            val inquiryIntent = Intent(this@ManufacturingActivity, InquiryActivity::class.java)
            val bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(inquiryIntent, 0, bundle)
            } else {
                startActivityForResult(inquiryIntent, 0)
            }
        }

        tv_lx.onMClick {
            LxIndex = 1
            mPresenter?.getOrderAttrs(mParentId, "项目类型", "")
        }

        // The second-level project-type request passes the first-level text as its third argument.
        tv_lx_one.onMClick {
            if (tv_lx.text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "请先选择一级项目类型", Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            LxIndex = 2
            mPresenter?.getOrderAttrs(mParentId, "项目类型",tv_lx.text.toString())
        }

        containitemview.tJBtn.onMClick {
            // Clicks less than TIME_INTERVAL (1000 ms) after the last accepted click are ignored,
            // which stops double submits.
            if ( System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
                return@onMClick
            }
            mLastClickTime = System.currentTimeMillis()
            // Submit needs a chosen city and a second-level project type; otherwise it shows a
            // toast and stops.
            if(cityid ==-1){
                Toast.makeText(App.sContext, "城市选择不完全", Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            if (tv_lx_one.text.toString().isEmpty()) {
                Toast.makeText(App.sContext, "项目类型选择不全", Toast.LENGTH_SHORT).show()
                return@onMClick
            }
            Attributelist.clear()
            Attributelist.add(AttributeItem("包含内容", containitemview.containContent))
            Attributelist.add(AttributeItem("项目描述", containitemview.xmDescribe))
            Attributelist.add(AttributeItem("主材材质", tv_cz.text.toString()))
            Attributelist.add(AttributeItem("主材规格", tv_guig.text.toString()))
            Attributelist.add(AttributeItem("主材品牌", tv_pp.text.toString()))
            Attributelist.add(AttributeItem("项目类型", tv_lx.text.toString()+"-"+tv_lx_one.text.toString()))
            // Each photo URL loses the upload domain prefix, and the results are joined with
            // commas. With picDomain "P", the photos "P/a.jpg" and "P/b.jpg" give "/a.jpg,/b.jpg"
            // once the trailing comma is removed.
            var pics=""
            var list = containitemview.bGASortableNinePhotoLayout.data
            for (img in list) {
                var m = img
                if (m.lastIndexOf(picDomain) != -1) {
                    m = m.replace(picDomain, "")
                }
                pics += "$m,"
            }
            if (pics.endsWith(",")) {
                pics = pics.substring(0, pics.length - 1)
            }
            // Edit sends mId and omits showContact; create sends showContact and has no project
            // id.
            if(mIsbj){
                mPresenter?.getRequestEditProject(mId, mParentId,service_id_2,service_id_3,orderItemView.entryName,provinceid.toString(),cityid.toString(),districtid.toString(),orderItemView.entryAddress,orderItemView.entryTime,quantity.text.toString(),inquiry_areas,Attributelist,pics)
            }else{
                mPresenter?.RequestCreateProject(mParentId,service_id_2,service_id_3,orderItemView.entryName,provinceid.toString(),cityid.toString(),districtid.toString(),orderItemView.entryAddress,orderItemView.entryTime,quantity.text.toString(),inquiry_areas,containitemview.showContact,Attributelist,pics)
            }
        }

        initBGASortableNinePhotoLayout()
    }

     /**
      * Connects the photo grid: tapping a photo opens the preview, the add cell opens the chooser
      * and delete removes the item in place.
      */
     fun initBGASortableNinePhotoLayout() {
        val mPhotosSnpl: BGASortableNinePhotoLayout = containitemview.bGASortableNinePhotoLayout
        mPhotosSnpl.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@ManufacturingActivity, mPhotosSnpl.maxItemCount, models, models, position, false), REQUEST_CODE_PREVIEW_IMAGES)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // Only the free slots may be chosen; with a maximum of 9 and 4 photos, up to 5 can
                // be picked.
                choicePhotoWrapper(mPhotosSnpl.maxItemCount - mPhotosSnpl.getItemCount(),REQUEST_CODE_CHOOSE_IMAGES)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                mPhotosSnpl.removeItem(position)
            }
        })
    }

    /**
     * Asks for storage and camera permission. The picker opens only when all are granted;
     * otherwise the request ends with nothing opened.
     */
    fun choicePhotoWrapper(maxChooseCount: Int, requestCode: Int) {
        Gota.Builder(this).withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestId: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            // Photos taken with the camera go into this folder on external
                            // storage.
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@ManufacturingActivity, takePhotoDir, maxChooseCount, null, false), requestCode)
                        }
                    }
                })
                .check()
    }

    /**
     * Domain prefix learned from the last upload; submit strips it from every photo URL.
     */
    var picDomain = ""
    val TIME_INTERVAL = 1000 // milliseconds, desired time passed between two consecutive clicks

    /**
     * Derives the prefix by removing the short path from the full URL; url "Xa.jpg" with shortUrl
     * "a.jpg" gives "X". The grid gets the full URL for display, one photo per call.
     */
    override fun uploadFile(url: String, shortUrl: String) {
        if (url.contains(shortUrl)) {
            picDomain = url.replace(shortUrl, "")
        }
        val mdata=ArrayList<String>()
        mdata.add(url)
        containitemview.bGASortableNinePhotoLayout.addMoreData(mdata)
    }


    /**
     * Request codes for preview and chooser; the inquiry screen uses 0.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let<Intent, Unit> {
            // Only the chooser result needs RESULT_OK. Preview results replace the grid whenever
            // data is present, and any other request code is read as the inquiry-area reply.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
                Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
                // Sends the chosen local images to the presenter for upload; the uploaded URLs
                // return through uploadFile.
                val pics = BGAPhotoPickerActivity.getSelectedImages(data)
                mPresenter?.uploadFile(pics, 0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
                val pics = BGAPhotoPickerActivity.getSelectedImages(data)
                // Replaces the grid with the list the preview returned, which keeps any removals
                // made there.
                containitemview.bGASortableNinePhotoLayout.setData(pics)
            } else {
                inquiry_areas = data.getStringExtra("Id_Str")
                if (inquiry_areas!=null){
                    // A list of 33 or more area ids is shown as the nationwide label; shorter
                    // lists show the text from Content_Str.
                    if (inquiry_areas!!.split(",").size >= 33) {
                        containitemview.inquiryBtn.setText("全国")
                    } else {
                        containitemview.inquiryBtn.setText(data.getStringExtra("Content_Str"))
                    }
                }
            }
        }
    }

    /**
     * Layout whose views the synthetic imports bind, such as orderItemView, containitemview and
     * quantity.
     */
    override fun getLayoutRes(): Int {
        return R.layout.manufacturing_activity
    }
}
