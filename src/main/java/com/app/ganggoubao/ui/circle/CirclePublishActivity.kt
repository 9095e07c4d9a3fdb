/*
 * Composes and publishes a circle post made of text, an optional title, photos and an optional map
 * location. Picked photos are compressed and uploaded one at a time, and each returned full URL is
 * added to the nine-photo layout. The prefix that the full URL has beyond the relative URL is kept
 * in picDomain, so publishing can strip it and send relative paths joined by commas. A location
 * picked on the map screen fills lng, lat and address, and the presenter's onBusiness or onDefail
 * callback clears the isPublishing guard set by the publish button.
 */
package com.app.ganggoubao.ui.circle

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.amap.api.services.core.PoiItem
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoOpType
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.CirclePublishEvent
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.circle_publish_activity.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import net.alhazmy13.gota.Gota

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

class CirclePublishActivity : MVPBaseActivity<CirclePublishContract.View, CirclePublishPresenter>(), CirclePublishContract.View {

    /**
     * Guards against double submission: it is set when publish is tapped and cleared by onDefail,
     * by onBusiness or by the empty-content check.
     */
    var isPublishing = false
    /**
     * Only clears the guard, so the publish button can be tapped again.
     */
    override fun onDefail() {
        isPublishing = false
    }

    /**
     * Posts to both RxBus (op type 1) and EventBus before finishing, so listeners on either bus
     * learn of the new post.
     */
    override fun onBusiness() {
        isPublishing = false
        Toast.makeText(App.sContext, "提交成功", Toast.LENGTH_SHORT).show()
        RxBus.get().post(RxSubinfoOpType(1))
        EventBus.getDefault().post(CirclePublishEvent())
        content.setText("")
        finish()
    }
    /**
     * These stay empty strings until a location is picked, and they are passed to publish
     * unchanged even when empty.
     */
    var lng=""
    var lat=""
    var address=""
    var type = "1"

    override fun onOneData(data: AreaBean) {

    }

    override fun onTwoData(data: AreaBean) {

    }

    override fun onThreeData(data: AreaBean) {

    }

    override fun getLayoutRes(): Int {
       return R.layout.circle_publish_activity
    }

    override fun initView() {
        val title=findViewById<TextView>(R.id.toolbar_title)
        title.text="发布"

        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate{
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // Passes models as both the full list and the selected list; the preview result
                // then replaces the layout's whole data in onActivityResult.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@CirclePublishActivity, snpl_moment_add_photos.maxItemCount, models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: java.util.ArrayList<String>?) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // Removes the item only from the local layout; no request is made here.
                snpl_moment_add_photos.removeItem(position)
            }
        })

        location.onClick {
            startActivityForResult<CircleMapActivity>(REQUEST_CODE_ADDR)
        }

        // The guard is set before validation, so every early return that does not reach the
        // presenter must reset it.
        btn_publish.onClick {
            if(isPublishing){
                return@onClick
            }
            else{
                isPublishing = true
            }

            if(content.text.toString().length == 0){
                Toast.makeText(App.sContext, "请输入话题", Toast.LENGTH_SHORT).show()
                isPublishing = false
                return@onClick
            }

            // With no photos, the post is published with an empty picture string.
            if(snpl_moment_add_photos.data.size <= 0){
                mPresenter?.publish("",et_title.text.toString(),content.text.toString(),address,lng,lat)
                return@onClick
            }

            var pics = ""
            val datas = snpl_moment_add_photos.data
            // Strips the stored domain from each URL, so with picDomain "D/" the items
            // "D/up/a.jpg" and "D/up/b.jpg" become "up/a.jpg,up/b.jpg".
            datas.forEach {
                var temp = it
                if (temp.contains(picDomain)) {
                    temp = temp.replace(picDomain, "")
                }
                pics += temp + ","
            }
            // Drops the single trailing comma that the loop leaves behind.
            if (pics.endsWith(",")) {
                pics = pics.substring(0, pics.length - 1)
            }
            mPresenter?.publish(pics,et_title.text.toString(),content.text.toString(),address,lng,lat)
        }
    }


    private fun toRequstBody(value: String): RequestBody {

        var requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * Builds the multipart fields for one image upload: a timestamp, a sign made from that
     * timestamp plus a salt, and the file itself.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        var filePath = filePath

        var file: File? = null;
        file = File(filePath);

        // The timestamp is in whole seconds, so 1700000000123 ms becomes "1700000000".
        var timeStamp = (System.currentTimeMillis() / 1000).toString()
        val sign = getSign(timeStamp + "YOUR_SIGN_SALT")
        var map: HashMap<String, RequestBody> = HashMap();
        map.put("timeStamp", toRequstBody(timeStamp))
        map.put("sign", toRequstBody(sign))
        // the key carries the file name into the multipart part header
        map.put("file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file))

        return map;
    }

    /**
     * Opens the picker only if both storage and camera permissions are granted. The pick limit is
     * the remaining capacity, so a layout with a maximum of 9 and 3 items allows 6 more.
     */
    fun choicePhotoWrapper(){
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener {
                    requestID, gotaResponse ->
                    if (gotaResponse.isAllGranted) {

                        var takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
                        startActivityForResult(BGAPhotoPickerActivity.newIntent(this@CirclePublishActivity, takePhotoDir,snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount, null, false),REQUEST_CODE_CHOOSE_PHOTO);
                    }
                }.check()
    }
    /**
     * These request codes are matched in onActivityResult to route each result.
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 1
    var REQUEST_CODE_PHOTO_PREVIEW = 2
    var REQUEST_CODE_ADDR = 6
    /**
     * This stays empty until the first upload succeeds, and then each later upload overwrites it.
     */
    var picDomain = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result without an intent is ignored, whatever its request code.
        if (data == null) {
            return
        }
        else{
            // Only the photo-choice branch requires RESULT_OK; the preview and address branches
            // check only the request code.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO)
            {
                Toast.makeText(App.sContext, "正在上传图片", Toast.LENGTH_SHORT).show()
                val selectedImages=BGAPhotoPickerActivity.getSelectedImages(data);
                uploadFile(selectedImages,0)
            }
            else if(requestCode == REQUEST_CODE_PHOTO_PREVIEW){
                snpl_moment_add_photos.data = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
            }
            else if(requestCode == REQUEST_CODE_ADDR){
                val item: PoiItem = data.getParcelableExtra<PoiItem>("PoiItem")
                lng= item.latLonPoint.longitude.toString()
                lat= item.latLonPoint.latitude.toString()
                // The displayed and submitted address is the city name followed directly by the
                // POI title, with no separator.
                address= item.cityName + item.title
                location.setText(address)
                location.setTextColor(Color.parseColor("#0066FF"))
                location.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_location,0,R.drawable.next,0)
            }
        }
    }

    /**
     * Uploads images one by one by recursing with the next index, and stops once the index passes
     * the end of the list. Both a successful upload and a compression error move on to the next
     * image.
     */
    fun uploadFile(images:MutableList<String>,p:Int){
        if(p >= images.size){
            return
        }
        // Keeps a mutable copy of the index so the callbacks can advance it with ++k.
        var k = p
        // Each image is compressed to at most 600 by 600 before its upload starts.
        Luban.compress(App.sContext, File(images[p]))
                .putGear(4)
                .setMaxHeight(600)
                .setMaxWidth(600)
                .launch(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {
                        NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : BaseObserver<Upload>() {
                                    override fun doOnNext(data: Upload?, msg: String) {
                                        val fullUrl = data!!.full_url!!
                                        val url = data.url!!
                                        // Derives the domain as the full URL minus the relative
                                        // URL, so full "D/up/a.jpg" with url "up/a.jpg" gives
                                        // "D/".
                                        if (fullUrl.contains(url)) {
                                            picDomain = fullUrl.replace(url, "")
                                        }
                                        val urls = ArrayList<String>()
                                        urls.add(fullUrl)
                                        // The layout shows full URLs, and publish strips picDomain
                                        // from them again.
                                        snpl_moment_add_photos.addMoreData(urls)
                                        uploadFile(images,++k)
                                    }
                                    override fun doOnNoData(msg: String) {
                                    }
                                })
                    }

                    // A failed compression skips that image and continues with the next one.
                    override fun onError(e: Throwable) {
                        uploadFile(images,++k)
                    }
                })
    }

    override fun initData() {

    }
}
