/*
 * Runs an authentication form that collects a store address, a logo and license or qualification
 * photos, then submits them through the presenter's Business call. The address comes from three
 * chained pickers: each choice asks the presenter for the next level, and the chosen ids are kept
 * in provinceid, cityid and districtid. On submit, every chosen image is compressed and uploaded,
 * and the returned URLs are stored in logourl and license. When the last license upload comes
 * back, the whole form is sent. The logo compression starts at once; the license compressions are
 * posted one second later.
 */
package com.app.ganggoubao.ui.personalcenter.authentication

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.Utils
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.authentication_activity.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.sdk25.coroutines.onClick

class AuthenticationActivity : MVPBaseActivity<AuthenticationContract.View, AuthenticationPresenter>(), AuthenticationContract.View {

    /**
     * Read lazily from the launching intent and only passed through to the Business call.
     */
    private val mService by lazy {
        intent.getStringExtra("service")
    }
    private val mType by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Built on first use; it stays open while the submit sequence runs and is closed by onDefail,
     * onBusiness or doOnNoData.
     */
    val showDialog3: AlertDialog by lazy {
        Utils.toShowDialog3(this)
    }

    override fun onDefail() {
        showDialog3.dismiss()
    }

    /**
     * A successful submission closes the progress dialog, shows a toast and ends the screen.
     */
    override fun onBusiness() {
        showDialog3.dismiss()
        Toast.makeText(App.sContext, "已提交，等待审核", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Counts license upload responses, so it does not follow the order of the photos; zcBtn sets
     * it back to 0 before each submit.
     */
    var i = 0

    var mdatalist = ArrayList<String>()

    /**
     * Picking a province clears all three ids first, so a city or district chosen earlier cannot
     * be sent with the new province. The label is replaced by the province name, and then the
     * level-2 areas under that province are requested.
     */
    override fun onOneData(data: AreaBean) {
        val collection = data.areas.map { it.areaname }
        ShowOptionsPickerView1(collection as ArrayList<String>, "请选择省份").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                provinceid = -1
                cityid = -1
                districtid = -1
                tv_area.text = data.areas.map { it.areaname }[options1]
                provinceid = data.areas.map { it.areaid }[options1]
                mPresenter?.getAreas(provinceid.toString(), 2)
            }
        })

    }

    /**
     * Adds the city to the label with a dash, so "A" becomes "A-B". It then requests the level-3
     * areas under the chosen city.
     */
    override fun onTwoData(data: AreaBean) {
        val collection = data.areas.map { it.areaname }
        ShowOptionsPickerView1(collection as ArrayList<String>, "请选择城市").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                tv_area.text = tv_area.text.toString() + "-" + data.areas.map { it.areaname }[options1]
                cityid = data.areas.map { it.areaid }[options1]
                mPresenter?.getAreas(cityid.toString(), 3)
            }
        })
    }

    /**
     * The district is the last level: its id is stored and no further request is made.
     */
    override fun onThreeData(data: AreaBean) {
        val collection = data.areas.map { it.areaname }
        ShowOptionsPickerView1(collection as ArrayList<String>, "请选择区域").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                tv_area.text = tv_area.text.toString() + "-" + data.areas.map { it.areaname }[options1]
                districtid = data.areas.map { it.areaid }[options1]
            }
        })
    }

    /**
     * -1 means "not chosen yet". The area click handler and the submit check both rely on this
     * value.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1

    override fun initView() {
        toolbar_title.text = "认证"
        // Opens the service agreement screen by way of getHtml.
        fwxy.onClick { getHtml("钢构宝服务协议") }
        name.text = SPUtil.getString(this, "NAME")
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // mindex tells choicePhotoWrapper which grid the picked photos are meant for: 0 is
                // this license grid, 1 is the logo grid.
                mindex = 0
                choicePhotoWrapper()
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // The preview returns through REQUEST_CODE_PHOTO_PREVIEW, and its result replaces
                // this grid's contents in onActivityResult.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@AuthenticationActivity, snpl_moment_add_photos.maxItemCount, models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                snpl_moment_add_photos.removeItem(position)
            }
        })
        images.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                mindex = 1
                choicePhotoWrapper()
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@AuthenticationActivity, images.maxItemCount, models, models, position, false), REQUEST_CODE_PHOTO_IMAGE)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                images.removeItem(position)
            }
        })
        // Picks up the chain at the first level still unset. For example, with a province chosen
        // but no city, it reopens the cities of that province. Once all three are set, it starts
        // again from the top-level list.
        areaLayout.onClick { if (provinceid == -1) mPresenter?.getAreas("0", 1) else if (cityid == -1) mPresenter?.getAreas(provinceid.toString(), 2) else if (districtid == -1) mPresenter?.getAreas(cityid.toString(), 3) else mPresenter?.getAreas("0", 1) }

        zcBtn.onClick {
            // Clears the results of any earlier attempt before validating, so URLs are never
            // appended to an older license string.
            logourl = ""
            license = ""
            i = 0

            // The checks run in order (address, logo, licenses), and only the first failure is
            // reported.
            if (provinceid == -1 || cityid == -1 || districtid == -1) {
                Toast.makeText(App.sContext, "请选择地址", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (images.data.size <= 0) {
                Toast.makeText(App.sContext, "logo图片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (snpl_moment_add_photos.data.size <= 0) {
                Toast.makeText(App.sContext, "营业执照和企业资质照片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            showDialog3.setMessage("上传数据中")
            showDialog3.show()
            // Only the first logo image is uploaded. index 1 makes uploadPhoto store the result in
            // logourl.
            compressFile(File(images.data[0]), 1)
            // The license loop's i is a local loop variable and does not touch the field counter.
            // The Business call reads logourl only once the last license response arrives.
            Handler().postDelayed({
                for (i in 0..snpl_moment_add_photos.data.size - 1) {
                    compressFile(File(snpl_moment_add_photos.data[i]), 2)
                }
            }, 1000)
        }
    }

    /**
     * Each image is compressed at gear 4 to fit within 800 by 800 before it is uploaded. index is
     * passed through so the response knows which field it fills.
     */
    private fun compressFile(file: File, index: Int) {
        Luban.compress(this, file)
                .putGear(4)                                      //压缩档位
                .setMaxHeight(800)                               //最大高度
                .setMaxWidth(800)                                //最大宽度
                .launch(object : OnCompressListener { //返回Compress回调
                    override fun onStart() {
                        Log.d("TAG", "onStart:")
                    }

                    override fun onSuccess(file: File) {
                        log(this, "file=" + file.absolutePath)
                        uploadPhoto(file.absolutePath, index)
                    }

                    // A failed compression only shows a toast; no upload starts for that image.
                    override fun onError(e: Throwable) {
                        Log.d("TAG", "onError:" + e.message)
                        Toast.makeText(App.sContext, "图片解压失败", Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * For index 1 the URL is stored in logourl. For index 2 the first response sets license and
     * later ones append ",url". When the counter reaches the last position, the form is submitted.
     * With three photos, the third response arrives with i equal to 2 and triggers Business. i is
     * then incremented.
     */
    fun uploadPhoto(path: String, index: Int) {
        NetWorkFactory.get().uploadMemberIcon(upload(path)).run {
            subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Upload>() {
                        override fun doOnNext(data: Upload?, msg: String) {
                            when (index) {
                                1 -> {
                                    logourl = data?.url ?: ""
                                    log(this, "logourl" + logourl)
                                }
                                2 -> {
                                    license = if (i == 0) data?.url ?: "" else license + "," + data?.url

                                    if (i == snpl_moment_add_photos.data.size - 1) {
                                        log(this, "license" + license)
                                        mPresenter?.Business(mType, mService, store_name.text.toString(), logourl, contact_name.text.toString(), contact_phone.text.toString(), provinceid.toString(), cityid.toString(), districtid.toString(), address.text.toString(), license, web.text.toString(), video.text.toString())
                                    }
                                    i++
                                }
                            }

                        }

                        // A response with no data closes the dialog. No further step of the submit
                        // sequence runs from this branch.
                        override fun doOnNoData(msg: String) {
                            showDialog3.dismiss()
                        }
                    })
        }
    }

    private fun toRequstBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * The timestamp is in seconds and is also signed through getSign, together with a fixed
     * suffix, so the two travel as a pair.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        val timeStamp = System.currentTimeMillis() / 1000
        val sign = getSign(timeStamp.toString() + "YOUR_SIGN_SALT")

        val map = HashMap<String, RequestBody>()
        map.put("timeStamp", toRequstBody(timeStamp.toString()))
        map.put("sign", toRequstBody(sign))
        // The key contains quote characters. When it is written inside a multipart name="..."
        // header value, it closes the name as file and adds the real file name as filename.
        map.put("file\";filename=\"${file.name}", RequestBody.create(MediaType.parse("image/jpg"), file))
        return map
    }

    /**
     * Set by the grid delegates just before choicePhotoWrapper runs.
     */
    var mindex: Int = 0

    /**
     * 1 and 2 are the license grid's pick and preview results; 4 and 3 are the logo grid's.
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 1
    var REQUEST_CODE_PHOTO_PREVIEW = 2
    var REQUEST_CODE_PHOTO_IMAGE = 3
    var REQUEST_CODE_PHOTO_IMAGE_PHOTO = 4
    var logourl = ""
    var license = ""

    /**
     * The picker opens only if storage and camera are both granted; otherwise nothing happens. The
     * limit passed is the space left in the grid: with a maximum of 9 and 3 present, up to 6
     * photos can be picked. Camera shots go to a BGAPhotoPickerTakePhoto folder on external
     * storage.
     */
    fun choicePhotoWrapper() {
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestCode: Int, gotaResponse: GotaResponse) {
                        if (gotaResponse.isAllGranted) {
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            when (mindex) {
                                0 -> {
                                    startActivityForResult(BGAPhotoPickerActivity.newIntent(this@AuthenticationActivity, takePhotoDir, snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount, null, false), REQUEST_CODE_CHOOSE_PHOTO);
                                }
                                1 -> {
                                    startActivityForResult(BGAPhotoPickerActivity.newIntent(this@AuthenticationActivity, takePhotoDir, images.maxItemCount - images.itemCount, null, false), REQUEST_CODE_PHOTO_IMAGE_PHOTO);
                                }
                            }
                        }
                    }
                })
                .check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored for every request code.
        if (data == null) {
            return
        }


        // Pick results are added to the grid only on RESULT_OK. Preview results replace the grid's
        // list without checking resultCode.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            snpl_moment_add_photos.data = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
        } else if (requestCode == REQUEST_CODE_PHOTO_IMAGE) {
            images.data = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
        } else if (requestCode == REQUEST_CODE_PHOTO_IMAGE_PHOTO) {
            images.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.authentication_activity
    }

    override fun initData() {

    }
}
