/*
 * Collects a shop's profile (name, logo, categories, contacts, region, address and introduction)
 * and sends it to the presenter as a new shop application or as an edit of the existing shop. When
 * myShopDetail already holds a shop, initData and typeData prefill the form and the selected
 * categories from it. Otherwise the first category is selected by default. The logo goes through
 * the photo picker, Luban compression and a presenter upload, and only the returned url ends up in
 * logoUrl. The region is picked in two steps: a top-level list loaded with parent id "0", then the
 * chosen entry's children, whose pick sets selectedArea.
 */
package com.app.ganggoubao.ui.mall.shop.open.perfect

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoMallShop
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Area
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.MallTypeBean
import com.app.ganggoubao.module.apibean.RequestShopApply
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setFilePath
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File

import kotlinx.android.synthetic.main.activity_mall_shop_perfect.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import android.content.Context

/**
 *
 * 完善资料
 * */

class MallShopPerfectActivity : MVPBaseActivity<MallShopPerfectContract.View,MallShopPerfectPresenter>() ,MallShopPerfectContract.View , View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_mall_shop_perfect
    }

    /**
     * Top-level area list, filled only by areaData for parent id "0"; the city click needs it
     * before it can open the first picker.
     */
    var areaBean:AreaBean?=null  //省市区bean
    /**
     * Holds the second-step pick; its parentId is sent as the province id and its areaid as the
     * city id, and submit is refused while it is null.
     */
    var selectedArea:Area?=null  //选中的省市
    var REQUEST_CODE_CHOOSE_PHOTO=2  //选择图片requestcode

    override fun initView() {
        toolbar_title.text = "完善资料"
        recy_category.layoutManager = GridLayoutManager(this,3)
        recy_category.adapter = mTypeAdapter
        mTypeAdapter.setOnItemClickListener(onTypeItemClickListener)
        tv_submit.setOnClickListener(this)
        rl_shop_image.setOnClickListener(this)
        tv_city.setOnClickListener(this)
        ctv_xieyi.setOnClickListener(this)

    }

    /**
     * 拿到店铺详情
     */
    override fun initData() {
        // Both requests answer asynchronously through typeData and areaData; "0" asks for the
        // top-level areas.
        mPresenter?.getMallType()
        mPresenter?.getArea("0")
        if(myShopDetail != null){
            //拿到用户的店铺且不为null，
            et_shop_name.setText(myShopDetail!!.shop_name,TextView.BufferType.EDITABLE)
            et_contact_name.setText(myShopDetail!!.contact_name,TextView.BufferType.EDITABLE)
            et_contact_mobile.setText(myShopDetail!!.contact_mobile,TextView.BufferType.EDITABLE)
            tv_city.setText(myShopDetail!!.city_name,TextView.BufferType.EDITABLE)
            et_address.setText(myShopDetail!!.address,TextView.BufferType.EDITABLE)
            et_introduce.setText(myShopDetail!!.introduce,TextView.BufferType.EDITABLE)
            iv_logo.visibility = View.VISIBLE
            // The preview uses shop_image_url while logoUrl keeps shop_image, so an edit without a
            // new photo submits the stored value unchanged.
            iv_logo.setUrl(myShopDetail?.shop_image_url!!)
            logoUrl = myShopDetail?.shop_image!!

            // Rebuilds the area pick from the stored ids so an edit can be submitted without
            // reopening the pickers; if either id is null, selectedArea stays null and the region
            // must be chosen again. E.g. province_id "5" and city_id "12" give Area(areaid 12,
            // parentId 5).
            selectedArea = myShopDetail?.province_id?.toInt()?.let { provinceId ->
                myShopDetail?.city_id?.toInt()?.let { cityId ->
                    Area(
                            areaid = cityId,
                            areaname = myShopDetail!!.city_name,
                            parentId = provinceId
                    )
                }
            }

        }


    }

    //所选择的分类
    var selectedTypes: ArrayList<MallTypeBean>? = ArrayList()
    /**
     * Toggles the tapped category in selectedTypes and redraws the grid so convert re-applies the
     * checked state.
     */
    private val onTypeItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val item = adapter?.getItem(position) as MallTypeBean?
        if (selectedTypes != null){
            //如果包含item，就cancel，如果不包含，就add
            if (selectedTypes!!.contains(item)) selectedTypes!!.remove(item) else selectedTypes!!.add(item!!)
        }
        mTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Paths returned by the picker; only the first is used, since the picker is opened with a
     * limit of 1.
     */
    var selectedImages = ArrayList<String>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any returned intent under this request code is
        // processed.
        if (data != null){
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO){
                //拿到所选图片地址
                selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
                if (selectedImages.size > 0){
                    //显示所选图片，压缩后上传
                    iv_logo.visibility = View.VISIBLE
                    iv_logo.setFilePath(selectedImages[0])
                    // Compresses the chosen file to within 800x800 before upload; the preview
                    // shows the uncompressed original, and logoUrl stays unchanged until
                    // uploadLogo reports the url.
                    Luban.compress(this,File(selectedImages[0]))
                            .putGear(4)
                            .setMaxHeight(800)
                            .setMaxWidth(800)
                            .launch(object:OnCompressListener{
                                override fun onSuccess(file: File) {
                                    mPresenter?.uploadLogo(file)
                                }

                                override fun onError(e: Throwable) {
                                    Toast.makeText(App.sContext,"图片解压失败",Toast.LENGTH_SHORT).show()
                                }

                                override fun onStart() {

                                }
                            })
                }
            }
        }
    }

    override fun errorShop(msg: String) {

    }

    //修改成功
    override fun editSuccess(isSuccess: Boolean) {
        if(isSuccess){
            Toast.makeText(App.sContext,"修改成功",Toast.LENGTH_SHORT).show()
            // Closes only on success; a false result leaves the form open with no message.
            finish()
        }
    }

    var logoUrl = ""
    //上传成功后
    override fun uploadLogo(url: String) {
        // Submit checks that this is non-empty, so submitting before the upload returns shows the
        // logo prompt.
        logoUrl = url

    }

    //得到areaData
    override fun areaData(parentId: String, data: AreaBean) {
        // parentId tells the two picker steps apart: "0" only stores the top-level list, while any
        // other id opens the second picker straight away.
        if("0"==parentId){
            areaBean = data
        }else{
            //选择城市
            val cities = data.areas?.map { it.areaname } as ArrayList<String>
            val pvOptions = ShowOptionsPickerView1(cities,"请选择城市")
            // Appends the picked name to the first-step name already in tv_city, e.g. "A" becomes
            // "A B", and sets selectedArea; p2 and p3 are unused.
            pvOptions.setOnOptionsSelectListener { p1, p2, p3 ->
                selectedArea = data.areas?.get(p1)
                //选择的是省市
                tv_city.text = tv_city.text.toString() + " " + selectedArea?.areaname
            }

        }
    }

    //得到mall typeData
    override fun typeData(data: List<MallTypeBean>) {
        //判断是否有选中的shopDetail，获取用户所选中的
        if (myShopDetail != null){
            if(!TextUtils.isEmpty(myShopDetail?.category_id)){
                //有选中分类，进行处理
                var selectedTypeIds :List<String>? =null
                // A stored value such as "3,7" splits into ["3","7"], and each category whose
                // category_id equals one of them is added to selectedTypes.
                selectedTypeIds = myShopDetail?.category_id?.split(",")

                if(selectedTypeIds != null){
                    //获取选中
                    data.forEach {
                        mallTypeBean ->

                        for (id in selectedTypeIds) {
                            if(TextUtils.equals(id,mallTypeBean.category_id)){
                                // 选中的
                                selectedTypes?.add(mallTypeBean)
                                // Stops at the first matching id, so a category is added once even
                                // if its id repeats in the stored list.
                                break
                            }
                        }
                    }
                }
                mTypeAdapter.setNewData(data)
                // Returning here skips the default selection, so stored ids that match no category
                // leave nothing selected.
                return
            }
        }

        // Without stored categories, the first category is preselected only when nothing is
        // selected yet.
        if(selectedTypes != null) {
            //如果没有选中的,默认选中第一个
            if (selectedTypes!!.size == 0 && data.size > 0) {
                selectedTypes!!.add(data[0])
            }
        }
        mTypeAdapter.setNewData(data)

    }

    //得到了shop
    override fun getShop(shopDetail: ShopDetail, from: Int, msg: String) {
        //申请成功，拿到返回的detail
        myShopDetail = shopDetail
        // Notifies RxSubinfoMallShop subscribers that the shop changed before any screen change.
        RxBus.get().post(RxSubinfoMallShop())

        //from为2表示是修改资料，提示修改成功并finish
        if(2==from){
            // from 2 means an edit, and from 1 means a new application that goes on to payment
            // with shop_price; any other value only stores and posts, leaving the form open.
            Toast.makeText(App.sContext,"修改成功",Toast.LENGTH_SHORT).show()
            finish()
        }else{
            if(1 == from){
                //from=1 表示开店处传过来的
                ToastUtils.showToast("提交成功")
                //跳转到支付
                startMallShopPayActivity(shopDetail.shop_price)
                finish()
            }
        }

    }

    /**
     * Shows each category as a CheckedTextView, checked with white text when it is in
     * selectedTypes and unchecked with grey text otherwise; both branches set the state because
     * recycled views keep their previous values.
     */
    private val  mTypeAdapter = object :BaseQuickAdapter<MallTypeBean,BaseViewHolder>(R.layout.item_shop_type, ArrayList<MallTypeBean>()){
        override fun convert(helper: BaseViewHolder?, item: MallTypeBean?) {
            val ctvType = helper?.getView<CheckedTextView>(R.id.ctv_type)
            ctvType?.text = item?.category_name
            if (selectedTypes!!.contains(item)){
                ctvType?.isChecked = true
                ctvType?.setTextColor(Color.parseColor("#FFFFFF"))
            }else{
                ctvType?.isChecked = false
                ctvType?.setTextColor(Color.parseColor("#666666"))
            }

        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.ttylc.lobby1.R.id.tv_submit -> {
                //判断是否勾选了规定
                if (!ctv_xieyi.isChecked){
                    Toast.makeText(App.sContext,"请先同意开店协议",Toast.LENGTH_SHORT).show()
                    return
                }
                //判断数据输入是否为空
                val shopName = et_shop_name.text.toString()
                val contactName = et_contact_name.text.toString()
                val contactMobile = et_contact_mobile.text.toString()
                val address = et_address.text.toString()
                val introduce = et_introduce.text.toString()
                var categoryIds = ""
                // Joins the selected ids with a trailing comma, e.g. ids 3 and 7 give "3,7,"; no
                // selection gives "", which the category check rejects.
                selectedTypes!!.forEach {
                    categoryIds += it.category_id + ","
                }
                if (verifyEmpty(shopName,"请输入店铺名称")) return
                if (verifyEmpty(logoUrl,"请选择店铺门头")) return
                if (verifyEmpty(categoryIds,"请选择经营类目")) return
                if (verifyEmpty(contactName,"请输入联系人姓名")) return
                if (verifyEmpty(contactMobile,"联系电话不能为空")) return
                if (verifyEmpty(address,"请输入详细地址")) return
                if (verifyEmpty(introduce,"请输入店铺介绍")) return
                // Accepts names of 4 to 29 characters; a 3-character name fails the <=3 test.
                if (shopName.length <=3 || shopName.length >= 30) {
                    ToastUtils.showToast("店铺名称限制3汉字以上，30字以下")
                    return
                }
                if (selectedArea == null){
                    ToastUtils.showToast("请选择所在地区")
                    return
                }
                // Only the length is checked, so any 11-character input passes.
                if (contactMobile.length != 11){
                    ToastUtils.showToast("请输入正确的手机格式")
                    return
                }
                val requestShopApply = RequestShopApply(shopName,logoUrl,categoryIds,contactName,contactMobile,selectedArea!!.parentId,selectedArea!!.areaid,address,introduce)
                // With no stored shop this is a new application; otherwise the same request edits
                // the existing shop. Results come back through getShop or editSuccess.
                if (myShopDetail == null){
                    mPresenter?.applyShop(requestShopApply)
                }else{
                    mPresenter?.editShop(requestShopApply)
                }

            }
            com.ttylc.lobby1.R.id.rl_shop_image -> {
                //弹出相册选择照片
                val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                // Opens the picker with a limit of 1 image and a camera folder on external
                // storage; the result arrives in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, false), REQUEST_CODE_CHOOSE_PHOTO)
            }
            com.ttylc.lobby1.R.id.tv_city ->{
                if(areaBean == null){
                    ToastUtils.showToast("暂无地区")
                    return
                }
                val cities = areaBean?.areas?.map { it.areaname } as ArrayList<String>
                val pvOptions = ShowOptionsPickerView1(cities,"请选择城市")//显示选择器
                // First step: shows the chosen top-level name and requests its children, whose
                // list opens the second picker in areaData; selectedArea is not changed here.
                pvOptions.setOnOptionsSelectListener { options1, options2, options3 ->
                    val city = areaBean?.areas?.get(options1)
                    tv_city.text = city?.areaname
                    if(city != null){
                        // 加载下级地区
                        mPresenter?.getArea(city.areaid.toString())
                    }
                }

            }

            com.ttylc.lobby1.R.id.ctv_xieyi -> {
                getHtml("开店协议")



            }
        }
    }

    /**
     * Returns true after showing msg when data is empty, so callers can stop with a single return;
     * whitespace-only text is not empty and passes.
     */
    fun verifyEmpty(data: String,msg: String):Boolean{
        if (TextUtils.isEmpty(data)){
            ToastUtils.showToast(msg)
            return true
        }
        return false
    }
}

/**
 * Starts the form with no extras; whether it applies for a new shop or edits one depends only on
 * myShopDetail.
 */
fun Context.startMallShopPerfectActivity() {
    val intent = Intent(this, MallShopPerfectActivity::class.java)
    startActivity(intent)
}

// Callers also pass the context as an argument; the JVM name keeps it apart from the extension.
@JvmName("startMallShopPerfectActivityWith") fun startMallShopPerfectActivity(context: Context) = context.startMallShopPerfectActivity()
