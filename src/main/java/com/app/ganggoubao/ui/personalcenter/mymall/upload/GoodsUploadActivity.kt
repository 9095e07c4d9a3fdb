/*
 * Shows a form for creating a new mall goods item or editing an existing one, and sends the
 * finished form to the presenter. Opening the screen with a GoodsDetail extra fills the form at
 * once and also asks the presenter for fresh details, which later arrive in goodsDetail(). Opening
 * it without the extra leaves goods_id at "0" and preselects the first tag. Picked images are
 * uploaded by the presenter, which calls uploadFile() so the returned URL is added to a photo grid
 * and picDomain is recorded; uploadGoods later strips that domain off again. Categories are chosen
 * through three chained presenter requests and pickers, and Save checks the form before building a
 * RequestSaveGoods whose outcome comes back in onSaveGoods().
 */
package com.app.ganggoubao.ui.personalcenter.mymall.upload

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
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
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.GoodsUploadEvent
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.MallTypeBean
import com.app.ganggoubao.module.apibean.RequestSaveGoods
import com.app.ganggoubao.module.apibean.TagData
import com.app.ganggoubao.module.utils.Utils
import com.app.ganggoubao.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_goods_upload.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Intent key for the GoodsDetail that switches the screen into edit mode; initData reads it back
 * with getSerializableExtra.
 */
const val EXTRA_GOODS_DETAIL="extra_goods_detail"
/**
 * Opens the screen in edit mode, so initData fills the form from goodsDetail and requests its full
 * details.
 */
fun startGoodsUploadActivity(context: Context, goodsDetail: GoodsDetail){
    Intent(context,GoodsUploadActivity::class.java).apply {
        putExtra(EXTRA_GOODS_DETAIL,goodsDetail)
        context.startActivity(this)
    }
}
/**
 * Opens the screen with an empty form, so goods_id stays "0" and only tag1 starts selected.
 */
fun startGoodsUploadActivity(context: Context){
    Intent(context,GoodsUploadActivity::class.java).apply {
        context.startActivity(this)
    }
}

/**
 * 上传商品
 */
class GoodsUploadActivity : MVPBaseActivity<GoodsUploadContract.View, GoodsUploadPresenter>(),
    GoodsUploadContract.View, View.OnClickListener {

    /**
     * Details of the goods being edited, or null for a new item; uploadGoods reads its
     * goods_images and goods_picture to turn grid URLs back into stored paths.
     */
    var goodsDetail: GoodsDetail? = null
    /**
     * Request codes are shared by onActivityResult and by the type that the presenter hands back
     * to uploadFile, so each result is routed to the matching photo grid.
     */
    var REQUEST_CODE_PREVIEW_IMAGES = 3
    var REQUEST_CODE_CHOOSE_IMAGES = 4
    var REQUEST_CODE_PREVIEW_DETAIL_IMAGES = 5
    var REQUEST_CODE_CHOOSE_DETAIL_IMAGES = 6

    /**
     * Tags currently selected, in the order they were added; that order decides the order of ids
     * in the saved tag string.
     */
    var selectedTags: ArrayList<TagData>? = ArrayList()
    /**
     * Category ids for the three levels; an empty string means the level is not chosen, and the
     * Save click rejects the form until all three are set.
     */
    var category_id_1 = ""
    var category_id_2 = ""
    var category_id_3 = ""

    /**
     * "0" is kept for a new item and is replaced by the real id in edit mode before it is sent in
     * RequestSaveGoods.
     */
    var goods_id = "0"

    /**
     * Part of an uploaded URL that lies outside the short path the server returned; it is set in
     * uploadFile and removed from image URLs in uploadGoods.
     */
    var picDomain = ""

    /**
     * Created on first use, which is the Save click or onSaveGoods; it is shown before saving and
     * dismissed when the result arrives.
     */
    val showDialog3: AlertDialog by lazy { Utils.toShowDialog3(this) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_goods_upload
    }


    override fun initView() {
        toolbar_title.text = "上传商品"

        // Tags are laid out three per row in a grid.
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.adapter = mTagAdapter

        mTagAdapter.setOnItemClickListener(onTagItemClickListener)

        tv_save.setOnClickListener(this)
        tv_classify.setOnClickListener(this)

        // Each photo grid has its own delegate so preview, add and delete act only on that grid
        // and use that grid's request codes.
        bga_goods_images.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            // The preview gets the grid's list both as all images and as the selected images, so
            // its result can drop images that were deselected.
            override fun onClickNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // 点击照片时回调
                startActivityForResult(
                    BGAPhotoPickerPreviewActivity.newIntent(
                        this@GoodsUploadActivity, bga_goods_images.maxItemCount, models, models, position,
                        false
                    ), REQUEST_CODE_PREVIEW_IMAGES
                )
            }

            // Allows only the free slots, e.g. maxItemCount 9 with 4 images leaves 5 to choose.
            override fun onClickAddNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                models: ArrayList<String>?
            ) {
                // 点击加号图片时回调
                choicePhotoWrapper(
                    bga_goods_images.maxItemCount - bga_goods_images.itemCount,
                    REQUEST_CODE_CHOOSE_IMAGES
                )
            }

            // Removes the image from the grid only; nothing is sent to the server until Save.
            override fun onClickDeleteNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // 点击删除图片时回调
                bga_goods_images.removeItem(position)
            }
        })

        // Works the same way as the main image grid, but for detail pictures and with the detail
        // request codes.
        bga_goods_detail_pic.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // 点击照片时回调
                startActivityForResult(
                    BGAPhotoPickerPreviewActivity.newIntent(
                        this@GoodsUploadActivity, bga_goods_detail_pic.maxItemCount, models, models, position,
                        false
                    ), REQUEST_CODE_PREVIEW_DETAIL_IMAGES
                )
            }

            override fun onClickAddNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                models: ArrayList<String>?
            ) {
                // 点击加号图片时回调
                choicePhotoWrapper(
                    bga_goods_detail_pic.maxItemCount - bga_goods_detail_pic.itemCount,
                    REQUEST_CODE_CHOOSE_DETAIL_IMAGES
                )
            }

            override fun onClickDeleteNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: ArrayList<String>?
            ) {
                // 点击删除图片时回调
                bga_goods_detail_pic.removeItem(position)
            }
        })
    }

    /**
     * Clicking a tag toggles it in or out of selectedTags and then redraws the whole list so
     * convert shows the new checked state.
     */
    private val onTagItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Membership is tested with TagData's equals; if selectedTags were null the click
            // would only redraw.
            val data = adapter?.getItem(position) as TagData?
            if (selectedTags != null) {
                if (selectedTags!!.contains(data)) {
                    selectedTags!!.remove(data)
                } else {
                    selectedTags!!.add(data!!)
                }
            }
            mTagAdapter.notifyDataSetChanged()
        }
    }

    /**
     * This and the listener above are set up when the activity object is constructed, so they
     * already exist when initView attaches them.
     */
    private val mTagAdapter = object : BaseQuickAdapter<TagData, BaseViewHolder>(
        R.layout.item_shop_type, ArrayList<TagData>()
    ) {
        // An item is drawn as checked, with the matching text color, only while selectedTags
        // contains it.
        override fun convert(helper: BaseViewHolder?, item: TagData?) {
            val view = helper?.getView<CheckedTextView>(R.id.ctv_type)
            view?.text = item?.tag_name ?: null
            if (selectedTags!!.contains(item)) {
                view?.isChecked = true
                view?.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                view?.isChecked = false
                view?.setTextColor(Color.parseColor("#666666"))
            }
        }
    }


    /**
     * Asks for storage and camera permission first; the picker opens only when every permission is
     * granted, otherwise nothing happens.
     */
    fun choicePhotoWrapper(maxChooseCount: Int, request_code: Int) {
        Gota.Builder(this)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .requestId(1)
            .setListener(object : Gota.OnRequestPermissionsBack {
                // The picker result comes back to onActivityResult with the request_code passed
                // in, which tells it which grid the chosen images belong to.
                override fun onRequestBack(i: Int, gotaResponse: GotaResponse) {
                    if (gotaResponse.isAllGranted) {
                        // 拍照后照片的存放目录
                        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                        // The chosen count is capped at maxChooseCount, which the grid delegates
                        // compute as the free slots.
                        startActivityForResult(
                            BGAPhotoPickerActivity.newIntent(
                                this@GoodsUploadActivity,
                                takePhotoDir, maxChooseCount,
                                null, false
                            ), request_code
                        )
                    }
                }
            }).check()
    }


    override fun initData() {
        // The tag list is always these three fixed tags; selection is kept separately in
        // selectedTags.
        mTagAdapter.setNewData(arrayListOf(tag1, tag2, tag3))

        if (intent != null && intent.getSerializableExtra(EXTRA_GOODS_DETAIL) != null) {
            // Fields are filled from the extra straight away so the form is not blank while
            // getGoodsDetail is running; goodsDetail() then fills them again and also sets the
            // images.
            val goodsDetail = intent!!.getSerializableExtra(EXTRA_GOODS_DETAIL) as GoodsDetail
            this.goodsDetail = goodsDetail
            goods_id = goodsDetail.goods_id
            mPresenter?.getGoodsDetail(goodsDetail.goods_id)
            // Keeping the existing category ids lets an edit be saved without picking the
            // categories again.
            category_id_1 = goodsDetail.category_id_1
            category_id_2 = goodsDetail.category_id_2
            category_id_3 = goodsDetail.category_id_3

            et_goods_name.setText(goodsDetail.goods_name, TextView.BufferType.EDITABLE)
            // The label joins the three level names with dashes, in the same form the category
            // pickers build.
            tv_classify.text =
                "${goodsDetail.category_id_1_name}-${goodsDetail.category_id_2_name}-${goodsDetail.category_id_3_name}"
            et_brand.setText(goodsDetail.brand, TextView.BufferType.EDITABLE)
            et_material.setText(goodsDetail.material, TextView.BufferType.EDITABLE)
            et_specs.setText(goodsDetail.specs, TextView.BufferType.EDITABLE)
            et_origin.setText(goodsDetail.origin, TextView.BufferType.EDITABLE)
            et_color.setText(goodsDetail.color, TextView.BufferType.EDITABLE)
            et_func.setText(goodsDetail.func, TextView.BufferType.EDITABLE)
            et_purpose.setText(goodsDetail.purpose, TextView.BufferType.EDITABLE)
            et_sell_price.setText(goodsDetail.sell_price, TextView.BufferType.EDITABLE)
            et_unit.setText(goodsDetail.unit, TextView.BufferType.EDITABLE)
            et_express_price.setText(goodsDetail.express_price, TextView.BufferType.EDITABLE)
            et_goods_discript.setText(goodsDetail.goods_discript, TextView.BufferType.EDITABLE)

            // Tag codes "1", "2" and "3" map to tag1, tag2 and tag3; other codes are ignored, and
            // the contains check keeps a repeated code from adding a tag twice.
            goodsDetail.tag?.forEach {
                if (TextUtils.equals(it, "1")) {
                    if (!selectedTags?.contains(tag1)!!) {
                        selectedTags?.add(tag1)
                    }
                } else if (TextUtils.equals(it, "2")) {
                    if (!selectedTags?.contains(tag2)!!) {
                        selectedTags?.add(tag2)
                    }
                } else if (TextUtils.equals(it, "3")) {
                    if (!selectedTags?.contains(tag3)!!) {
                        selectedTags?.add(tag3)
                    }
                }
            }
        } else {
            // A new item starts with tag1 selected; in edit mode tag1 is selected only if the
            // saved tags include "1".
            selectedTags?.add(tag1)
        }
    }

    /**
     * Presenter callback with fresh details; it fills the same fields as initData and also loads
     * both image grids from the returned URL lists.
     */
    override fun goodsDetail(data: GoodsDetail) {
        goodsDetail = data

        this.goods_id = data.goods_id
        category_id_1 = data.category_id_1
        category_id_2 = data.category_id_2
        category_id_3 = data.category_id_3

        et_goods_name.setText(data.goods_name, TextView.BufferType.EDITABLE)
        tv_classify.text = "${data.category_id_1_name}-${data.category_id_2_name}-${data.category_id_3_name}"
        et_brand.setText(data.brand, TextView.BufferType.EDITABLE)
        et_material.setText(data.material, TextView.BufferType.EDITABLE)
        et_specs.setText(data.specs, TextView.BufferType.EDITABLE)
        et_origin.setText(data.origin, TextView.BufferType.EDITABLE)
        et_color.setText(data.color, TextView.BufferType.EDITABLE)
        et_func.setText(data.func, TextView.BufferType.EDITABLE)
        et_purpose.setText(data.purpose, TextView.BufferType.EDITABLE)
        et_sell_price.setText(data.sell_price, TextView.BufferType.EDITABLE)
        et_unit.setText(data.unit, TextView.BufferType.EDITABLE)
        et_express_price.setText(data.express_price, TextView.BufferType.EDITABLE)
        et_goods_discript.setText(data.goods_discript, TextView.BufferType.EDITABLE)

        // Tags are only added here, never removed, so tags already selected stay selected after
        // the refresh.
        data.tag?.forEach {
            if (TextUtils.equals(it, "1")) {
                if (!selectedTags?.contains(tag1)!!) {
                    selectedTags?.add(tag1)
                }
            } else if (TextUtils.equals(it, "2")) {
                if (!selectedTags?.contains(tag2)!!) {
                    selectedTags?.add(tag2)
                }
            } else if (TextUtils.equals(it, "3")) {
                if (!selectedTags?.contains(tag3)!!) {
                    selectedTags?.add(tag3)
                }
            }
        }

        // The casts require the URL lists to be ArrayList instances, because setData takes an
        // ArrayList.
        bga_goods_images.setData(data.goods_images_urls as ArrayList)
        bga_goods_detail_pic.setData(data.goods_picture_urls as ArrayList)
    }

    /**
     * First step of the category chain: choosing a level-one item replaces the label, clears
     * levels two and three, and asks for that item's children.
     */
    override fun onCategorysOne(data: List<MallTypeBean>) {
        val options11Items = data.map { it.category_name }

        ShowOptionsPickerView1(
            options11Items as ArrayList<String>,
            "请选择一级分类"
        ).setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // options1 is the picked position in options11Items, which has the same order as
                // data, so it indexes the matching bean.
                val bean1 = data[options1]
                tv_classify.text = bean1.category_name
                category_id_1 = bean1.category_id
                category_id_2 = ""
                category_id_3 = ""
                mPresenter?.getMallType(2, bean1.category_id)
            }
        })
    }

    /**
     * Second step: adds the chosen name to the label and asks for level-three children, e.g. label
     * "A" becomes "A-B".
     */
    override fun onCategorysTwo(data: List<MallTypeBean>) {
        val options11Items = data.map { it.category_name }

        ShowOptionsPickerView1(
            options11Items as ArrayList<String>,
            "请选择二级分类"
        ).setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                val bean1 = data[options1]
                tv_classify.text = tv_classify.text.toString() + "-${bean1.category_name}"
                category_id_2 = bean1.category_id
                category_id_3 = ""
                mPresenter?.getMallType(3, bean1.category_id)
            }
        })
    }

    /**
     * Last step: adds the level-three name, e.g. "A-B" becomes "A-B-C", and sends no further
     * request.
     */
    override fun onCategorysThree(data: List<MallTypeBean>) {
        val options11Items = data.map { it.category_name }

        ShowOptionsPickerView1(
            options11Items as ArrayList<String>,
            "请选择三级分类"
        ).setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                val bean1 = data[options1]
                tv_classify.text = tv_classify.text.toString() + "-${bean1.category_name}"
                category_id_3 = bean1.category_id
            }
        })
    }

    /**
     * Results with no data Intent are ignored, which covers a cancelled picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // New picks are not added to the grid here; each is uploaded first, starting at index
            // 0, and shows up only when uploadFile reports its URL.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
                Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
                val photos = BGAPhotoPickerActivity.getSelectedImages(data)
                mPresenter?.uploadFile(REQUEST_CODE_CHOOSE_IMAGES, photos, 0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
                val photos = BGAPhotoPickerActivity.getSelectedImages(data)
                bga_goods_images.setData(photos)
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_DETAIL_IMAGES) {
                Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
                val photos = BGAPhotoPickerActivity.getSelectedImages(data)
                mPresenter?.uploadFile(REQUEST_CODE_CHOOSE_DETAIL_IMAGES, photos, 0)
            } else if (requestCode == REQUEST_CODE_PREVIEW_DETAIL_IMAGES) {
                val photos = BGAPhotoPickerActivity.getSelectedImages(data)
                bga_goods_detail_pic.setData(photos)
            }
        }
    }

    /**
     * type is the request code passed to uploadFile, so it picks the grid that gets the new image.
     */
    override fun uploadFile(type: Int, url: String, shortUrl: String) {
        // picDomain is what remains once the short path is removed, e.g. url "D/p.jpg" with
        // shortUrl "p.jpg" gives "D/".
        if (url.contains(shortUrl)) {
            picDomain = url.replace(shortUrl, "")
        }

        // An empty url means the upload failed; the user is told and no grid changes.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(App.sContext, "图片上传失败,请重新上传", Toast.LENGTH_SHORT).show()
        } else if (type == REQUEST_CODE_CHOOSE_IMAGES) {
            val data = ArrayList<String>()
            data.add(url)
            bga_goods_images.addMoreData(data)
        } else if (type == REQUEST_CODE_CHOOSE_DETAIL_IMAGES) {
            val data = ArrayList<String>()
            data.add(url)
            bga_goods_detail_pic.addMoreData(data)
        }
    }

    /**
     * The three fixed tags; their ids are what uploadGoods writes into the tag string.
     */
    var tag1 = TagData(true, "品牌", 1)
    var tag2 = TagData(false, "国标", 2)
    var tag3 = TagData(false, "包物流", 3)

    /**
     * Reads every form field and builds the save request; onClick has already checked the required
     * fields, categories and main images.
     */
    fun uploadGoods() {
        val goods_name = et_goods_name.text.toString()
        val brand = et_brand.text.toString()
        val material = et_material.text.toString()
        val specs = et_specs.text.toString()
        val origin = et_origin.text.toString()
        val color = et_color.text.toString()
        val func = et_func.text.toString()
        val purpose = et_purpose.text.toString()
        val sell_price = et_sell_price.text.toString()
        val unit = et_unit.text.toString()
        val express_price = et_express_price.text.toString()
        val discript = et_goods_discript.text.toString()

        var tags = ""

        // Each id is followed by a comma, so tag1 and tag3 give "1,3,".
        selectedTags!!.forEach {
            tags = "${tags}${it.tag_id},"
        }

        var goods_images = ""

        // Grid entries are full URLs, but the request carries short paths: an entry that contains
        // one of the goods' stored images is reduced to that stored path.
        bga_goods_images.data.forEach { tt ->
            var t = tt
            if (goodsDetail != null && goodsDetail!!.goods_images != null) {
                goodsDetail!!.goods_images.forEach { gg ->
                    if (tt.contains(gg)) {
                        t = gg
                    }
                }
            }

            // Newly uploaded images are shortened by removing picDomain, e.g. "D/p.jpg" becomes
            // "p.jpg".
            if (t.contains(picDomain)) {
                t = t.replace(picDomain, "")
            }
            // Every path ends with a comma, in the same form as the tag string.
            goods_images = "${goods_images}${t},"
        }

        var goods_picture = ""

        // Detail pictures go through the same reduction, using goods_picture as the stored paths.
        bga_goods_detail_pic.data.forEach { tt ->
            var t = tt
            if (goodsDetail != null && goodsDetail!!.goods_picture != null) {
                goodsDetail!!.goods_picture.forEach { gg ->
                    if (tt.contains(gg)) {
                        t = gg
                    }
                }
            }

            if (t.contains(picDomain)) {
                t = t.replace(picDomain, "")
            }
            goods_picture = "${goods_picture}${t},"
        }

        val requestSaveGoods = RequestSaveGoods(
            goods_id = this.goods_id,
            goods_name = goods_name,
            category_id_1 = category_id_1,
            category_id_2 = category_id_2,
            category_id_3 = category_id_3,
            brand = brand,
            material = material,
            specs = specs,
            origin = origin,
            color = color,
            func = func,
            purpose = purpose,
            sell_price = sell_price,
            unit = unit,
            express_price = express_price,
            tag = tags,
            goods_images = goods_images,
            goods_discript = discript,
            goods_picture = goods_picture
        )

        // The outcome comes back in onSaveGoods, which closes the dialog opened by the Save click.
        mPresenter?.saveGoods(requestSaveGoods)

    }

    /**
     * Any message is shown whatever the outcome; only on success is GoodsUploadEvent posted and
     * the screen closed, so after a failure the form stays open for another try.
     */
    override fun onSaveGoods( status: Boolean,msg:String) {
        showDialog3.dismiss()
        if(!TextUtils.isEmpty(msg)) {
            Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
        }
        if(status){
            EventBus.getDefault().post(GoodsUploadEvent())
            finish()
        }
    }

    /**
     * Save checks run in this order and stop at the first failure: name, price, brand,
     * description, all three categories, then at least one main image; detail pictures are
     * optional.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ttylc.lobby1.R.id.tv_classify -> {
                // Starts the category chain at level one; "0" is sent as the parent id for that
                // level.
                mPresenter?.getMallType(1, "0")
            }
            com.ttylc.lobby1.R.id.tv_save -> {

                val goods_name = et_goods_name.text.toString()
                val sell_price = et_sell_price.text.toString()
                val brand = et_brand.text.toString()
                val goods_discript = et_goods_discript.text.toString()

                if (verifyEmpty(goods_name, "请输入商品名称")) return
                if (verifyEmpty(sell_price, "请输入商品价格")) return
                if (verifyEmpty(brand, "请输入品牌")) return
                if (verifyEmpty(goods_discript, "请输入商品描述")) return

                // A partly finished chain leaves the lower ids empty, so picking only level one or
                // two is rejected here.
                if (TextUtils.isEmpty(category_id_1) || TextUtils.isEmpty(category_id_2) || TextUtils.isEmpty(category_id_3)) {
                    Toast.makeText(App.sContext, "请选择分类", Toast.LENGTH_SHORT).show()
                    return
                }

                if (bga_goods_images.data == null || bga_goods_images.data.size == 0) {
                    Toast.makeText(App.sContext, "请选择商品首图", Toast.LENGTH_SHORT).show()
                    return
                }

                // The dialog stays open until onSaveGoods dismisses it.
                showDialog3.setMessage("上传数据中")
                showDialog3.show()

                uploadGoods()
            }
        }
    }

    /**
     * Returns true after showing msg when data is empty, so the caller can return in one line.
     */
    fun verifyEmpty(data: String, msg: String): Boolean {
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showToast(msg)
            return true
        }
        return false
    }

}
