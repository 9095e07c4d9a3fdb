/*
 * Shows a store's basic profile and lets the user edit its logo, contacts, region, address and
 * links, then submits it through the presenter. initData asks the presenter for the store, and
 * onSuccessData fills the views, keeps the region and store ids, and builds the service list.
 * Tapping the area starts a province, city and district chain: each onXxxData callback shows a
 * picker, and each pick asks for the next level. A logo pick goes through a permission check, the
 * photo picker, onActivityResult and the upload; the uploadFile callback then shows the result. On
 * submit, the district must be chosen and the logo URL is reduced to a relative path.
 */
package com.app.ganggoubao.ui.business.basicinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoShopInfo
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.ClassifyModel
import com.app.ganggoubao.model.DataModel
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.widget.CommonItemView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick

class BasicInfoActivity : MVPBaseActivity<BasicInfoContract.View, BasicInfoPresenter>(), BasicInfoContract.View {
    /**
     * Picks the grid and request code that choicePhotoWrapper uses: 0 targets the license grid, 1
     * the logo grid. The logo delegate in initView sets it to 1.
     */
    var mindex:Int = 0
    /**
     * Posts RxSubinfoShopInfo on RxBus so subscribers can react to the saved store, shows a toast,
     * then closes the screen.
     */
    override fun onEditSuccess() {
        RxBus.get().post(RxSubinfoShopInfo())
        Toast.makeText(App.sContext, "提交成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Province level. The names list runs parallel to areas, so the picker index options1 picks
     * areas[options1]. A choice overwrites the area text and asks for level 2 with the province
     * id.
     */
    override fun onOneData(data: AreaBean) {
        val areas = data.areas
        val names = ArrayList<String>()
        for (area in areas) {
            names.add(area.areaname)
        }
        val pvOptions = ShowOptionsPickerView1(names, "请选择省份")
        pvOptions.setOnOptionsSelectListener { options1, option2, options3 ->
            //返回的分别是三个级别的选中位置
            provinceid = -1
            cityid = -1
            districtid = -1
            val area= findViewById<TextView>(R.id.area)
            area.text = areas[options1].areaname

            provinceid = areas[options1].areaid
            getMPresenter()?.getAreaData(provinceid.toString(),2)
        }
    }

    /**
     * City level. The name is added to the text that holds the province, so "A" becomes "A-B". The
     * district list is then requested with the city id.
     */
    override fun onTwoData(data: AreaBean) {
        val areas = data.areas
        val names = ArrayList<String>()
        for (area in areas) {
            names.add(area.areaname)
        }
        val pvOptions = ShowOptionsPickerView1(names, "请选择城市")
        pvOptions.setOnOptionsSelectListener { options1, option2, options3 ->
            //返回的分别是三个级别的选中位置
            val area= findViewById<TextView>(R.id.area)
            area.text = area.text.toString()+"-"+areas[options1].areaname
            cityid = areas[options1].areaid
            getMPresenter()?.getAreaData(cityid.toString(),3)
        }
    }

    /**
     * District level, the last in the chain. Once districtid is set, submit passes its check, and
     * the next tap on the area starts again at provinces.
     */
    override fun onThreeData(data: AreaBean) {
        val areas = data.areas
        val names = ArrayList<String>()
        for (area in areas) {
            names.add(area.areaname)
        }
        val pvOptions = ShowOptionsPickerView1(names, "请选择区域")
        pvOptions.setOnOptionsSelectListener { options1, option2, options3 ->
            //返回的分别是三个级别的选中位置
            val area= findViewById<TextView>(R.id.area)
            area.text = area.text.toString()+"-"+areas[options1].areaname
            districtid = areas[options1].areaid
        }
    }

    /**
     * Fills the form from the loaded store. The license grid's max count is set to the number of
     * licenses, and its delete drawable is swapped for a plain background. The region ids come
     * from the server, so a store with a saved region can be submitted without opening the picker.
     */
    override fun onSuccessData(data: OrderStoreInfo) {
        findViewById<BGASortableNinePhotoLayout>(R.id.images).addLastItem(data.logo)
        findViewById<CommonItemView>(R.id.store_name).setContent(data.store_name)
        findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).setDeleteDrawableResId(R.drawable.bg_ffffffff)

        findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).setMaxItemCount(data.license.size)
        findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data = data.license
        findViewById<CommonItemView>(R.id.contact_name).setInput(data.contact_name)
        findViewById<CommonItemView>(R.id.contact_phone).setInput(data.contact_phone)
        findViewById<CommonItemView>(R.id.contact_name).setEditGravity()
        findViewById<CommonItemView>(R.id.contact_phone).setEditGravity()

        findViewById<TextView>(R.id.area).text = data.province_name+"-"+data.city_name+"-"+data.district_name
        findViewById<EditText>(R.id.address).setText(data.address)
        findViewById<CommonItemView>(R.id.web).setInput(data.web)
        findViewById<CommonItemView>(R.id.video).setInput(data.video)
        provinceid = data.province
        districtid = data.district
        cityid = data.city
        store_id = data.store_id
        // Flattens services into section entries: a header for each service, then one entry for
        // each child. For example, services with 2 and 1 children give 5 entries: header, child,
        // child, header, child.
        var size = data.services.size
        for(i in 0 until size){
            arrayListOf.add(ClassifyModel(true, data.services[i].service_name, i))
            var cccsize = data.services[i].child.size

            for (j in 0 until cccsize){
                arrayListOf.add(ClassifyModel(DataModel(data.services[i].service_name,data.services[i].child[j].service_name)))
            }
        }
        mAdapter.replaceData(arrayListOf)
    }
    /**
     * Stays 0 until onSuccessData sets it, and is sent as the first argument of setEditStore.
     */
    private var store_id=0
    /**
     * Prefix worked out in uploadFile and stripped from the logo URL on submit.
     */
    var picDomain = ""
    /**
     * Backing list that is handed to mAdapter through replaceData.
     */
    val arrayListOf=ArrayList<ClassifyModel>()

    var REQUEST_CODE_CHOOSE_PHOTO:Int = 1
    var REQUEST_CODE_PHOTO_PREVIEW:Int = 2
    var REQUEST_CODE_PHOTO_IMAGE:Int = 3
    var REQUEST_CODE_PHOTO_IMAGE_PHOTO:Int = 4
    /**
     * Asks for storage and camera permissions through Gota. The picker opens only when all are
     * granted; otherwise nothing happens. The picker gets a camera output folder and a limit equal
     * to the target grid's max count minus its current items. For example, a max of 3 with 1 shown
     * allows 2 more.
     */
    fun choicePhotoWrapper() {
        Gota.Builder(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestID: Int, gotaResponse: GotaResponse) {
                        if (gotaResponse.isAllGranted) {
                            // 拍照后照片的存放目录
                            val cameraFile = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            when (mindex) {
                                0 -> startActivityForResult(
                                        BGAPhotoPickerActivity.newIntent(this@BasicInfoActivity,  cameraFile,
                                                findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).getMaxItemCount() - findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).getItemCount(),null,false), REQUEST_CODE_CHOOSE_PHOTO)
                                1 -> startActivityForResult(
                                        BGAPhotoPickerActivity.newIntent(this@BasicInfoActivity,  cameraFile,
                                                findViewById<BGASortableNinePhotoLayout>(R.id.images).getMaxItemCount() - findViewById<BGASortableNinePhotoLayout>(R.id.images).getItemCount(),null,false),
                                            REQUEST_CODE_PHOTO_IMAGE_PHOTO)
                            }
                        }
                    }

                }).check()

    }
    /**
     * Starts the load; the store arrives in onSuccessData.
     */
    override fun initData() {
        //请求接口
        getMPresenter()?.getOrderStoreInfo()
    }
    /**
     * Headers use item_top with the service name and a hidden image; child entries use item_bottom
     * and show the DataModel content.
     */
    private var mAdapter = object : BaseSectionQuickAdapter<ClassifyModel, BaseViewHolder>(com.app.ganggoubao.R.layout.item_bottom, com.app.ganggoubao.R.layout.item_top, ArrayList()) {

        override fun convertHead(helper: BaseViewHolder?, item: ClassifyModel?) {
            helper?.setText(R.id.title, item?.header)
            helper?.getView<ImageView>(R.id.image)?.visibility = View.GONE
        }

        override fun convert(helper: BaseViewHolder?, item: ClassifyModel?) {
            var content= item?.t?.content
            helper?.setText(R.id.content, content)
        }

    }
    /**
     * -1 means no choice at that level. These ids drive the area click chain and the submit check.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    override fun initView() {
        findViewById<TextView>(R.id.shuliang).visibility= View.GONE
        findViewById<TextView>(R.id.toolbar_title).text = "基本资料"
        // Tapping an existing logo or the add slot both open the picker for the logo grid. Delete
        // removes the item from the view only.
        findViewById<BGASortableNinePhotoLayout>(R.id.images).setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                //点击上传
                mindex=1
                choicePhotoWrapper()
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                //点击上传
                mindex=1
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                findViewById<BGASortableNinePhotoLayout>(R.id.images).removeItem(position)
            }
        })
        // Three columns with vertical scrolling turned off.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : GridLayoutManager(this, 3) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // Picks up the chain at the first unset level, passing the parent id. When all three are
        // set, it starts over at provinces with parent "0".
        findViewById<TextView>(R.id.area).onClick {
            // 省市区：请求接口，请求到数据后再显示选择器
            if(provinceid == -1) getMPresenter()?.getAreaData("0",1)
            else if(cityid == -1) getMPresenter()?.getAreaData(provinceid.toString(),2)
            else if(districtid == -1) getMPresenter()?.getAreaData(cityid.toString(),3)
            else getMPresenter()?.getAreaData("0",1)
        }
        // Stops with a toast unless a district is chosen, because the district is the last level
        // and needs the levels above it.
        findViewById<TextView>(R.id.TJ_Btn).onClick {
            if(districtid == -1){
                Toast.makeText(App.sContext, "城市没有选择完全", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            var images=""
            val imagesarry= findViewById<BGASortableNinePhotoLayout>(R.id.images).data
            // Only the first logo is sent. The picDomain prefix is removed, then a fixed host
            // prefix, leaving a relative path. For example, with picDomain "h/" and "h/p/a.png",
            // the result is "p/a.png".
            if( imagesarry!= null && imagesarry.size > 0) {
                val image = imagesarry[0]
                images = if (image.contains(picDomain)) image.replace(picDomain, "") else image
                images = images.replace("https://www.store.example", "")
            }
            getMPresenter()?.setEditStore(
                    store_id,
                    findViewById<CommonItemView>(R.id.contact_name).getInput(),
                    findViewById<CommonItemView>(R.id.contact_phone).getInput(),
                    provinceid,
                    cityid,
                    districtid,
                    findViewById<EditText>(R.id.address).text.toString(),
                    images,
                    findViewById<CommonItemView>(R.id.web).getInput(),
                    findViewById<CommonItemView>(R.id.video).getInput()
            )
        }
    }
    /**
     * Only the CHOOSE_PHOTO branch checks RESULT_OK. The image request codes upload only the first
     * selected file, and the grid changes later in uploadFile, not here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO && data != null) {
            findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW && data != null) {
            findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data))
        } else if (requestCode == REQUEST_CODE_PHOTO_IMAGE && data != null) {
            Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
            var photos= BGAPhotoPickerActivity.getSelectedImages(data)
            if(photos!= null && photos.size > 0){
                getMPresenter()?.uploadFile(File(photos[0]))
            }

        } else if (requestCode == REQUEST_CODE_PHOTO_IMAGE_PHOTO && data != null) {
            Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
            var photos= BGAPhotoPickerActivity.getSelectedImages(data)
            if(photos!= null && photos.size > 0)
                getMPresenter()?.uploadFile(File(photos[0]))
        }
    }
    /**
     * Upload callback. If the full URL contains the short one, picDomain becomes the full URL with
     * the short part removed. For example, "h/p/a.png" and "p/a.png" give "h/". The logo grid is
     * then replaced by this single full URL.
     */
    override fun uploadFile(shortUrl: String, fullUrl: String) {
        Log.d("ppppppp", "shortUrl:"+shortUrl+"   fullUrl:"+fullUrl)


        if (fullUrl.contains(shortUrl)) {
            //可以替换
            picDomain = fullUrl.replace(shortUrl, "");
        }
        var ImageUrls=ArrayList<String>()
        ImageUrls.add(fullUrl)
        findViewById<BGASortableNinePhotoLayout>(R.id.images).data = ImageUrls
    }
    /**
     * Supplies the layout that the base activity inflates.
     */
    override fun getLayoutRes(): Int {
        return R.layout.basic_info_activity
    }
}
