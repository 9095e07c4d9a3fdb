/*
 * Lets the user edit their profile. The form is filled from locally saved values and then from the
 * presenter's user data; on save every field goes through the presenter. A chosen photo is shrunk
 * with Luban and uploaded as a multipart map with a timestamp and sign. The returned URL replaces
 * `url`, which save sends. Picking a region is a three-step chain: each picker's choice asks the
 * presenter for the next level, whose reply arrives in the next onArae*Data callback, while the
 * province, city and district ids start at -1.
 */
package com.app.ganggoubao.ui.personalcenter.editinfo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.airsaid.pickerviewlibrary.TimePickerView
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoUser
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.chooseImage
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.setUrl
import com.zhihu.matisse.Matisse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.edit_info_activity.*
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import net.alhazmy13.gota.Gota
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class EditInfoActivity : MVPBaseActivity<EditInfoContract.View, EditInfoPresenter>(), EditInfoContract.View {
    /**
     * Region ids sent on save, where -1 means not picked on this screen. onAraeOneData resets all
     * three when a province is chosen, so a city or district from an earlier province is not kept.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    /**
     * Seeds url with the saved avatar URL, so saving without a new photo sends the current one.
     */
    override fun initData() {
        url = SPUtil.getString(this, "url")
    }

    override fun initView() {
        profile_image.setUrl(SPUtil.getString(this,"url"))
        et_nick_name.setText(SPUtil.getString(this, "nick_name"))
        toolbar_title.text = "编辑资料"
        toolbar_rigth.text = "保存"
        // Storage and camera permissions are asked for first; the chooser opens only if both are
        // granted, and its result returns in onActivityResult under REQUEST_CODE_PHOTO_PREVIEW.
        profile_image.onClick {
            Gota.Builder(this@EditInfoActivity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .requestId(1)
                    .setListener { _, response ->
                        if (response.isAllGranted()) chooseImage(this@EditInfoActivity, REQUEST_CODE_PHOTO_PREVIEW)
                    }
                    .check()
        }

        tv_birthday.onClick {
            val timePickerView = TimePickerView(this@EditInfoActivity, TimePickerView.Type.YEAR_MONTH_DAY)
            // A date later than now only shows a toast; otherwise it is shown as yyyy-MM-dd, e.g.
            // 1990-05-03, and that text is what save sends.
            timePickerView.setOnTimeSelectListener {
                //超过当前日期，返回
                if (it.time > System.currentTimeMillis()) {
                    Toast.makeText(App.sContext, "请选择正确的生日时间", Toast.LENGTH_SHORT).show()
                    return@setOnTimeSelectListener
                }
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                tv_birthday.text = sdf.format(it)
            }
            timePickerView.show()
        }

        // The picker returns an index, so option1 0 maps to 男 and 1 to 女.
        val arrayListOf = arrayListOf("男", "女")
        tv_sex.onClick {
            ShowOptionsPickerView1(arrayListOf, "选择性别")
                    .setOnOptionsSelectListener { option1, _, _ ->
                        tv_sex.text = arrayListOf[option1]
                    }
        }
        tv_city.onClick {
            // Starts the region chain at level 1 with parent id "0"; the reply arrives in
            // onAraeOneData.
            mPresenter?.getAreaData("0", 1)
        }
        tv_job.onClick {
            mPresenter?.jobList()
        }
        // Sends the text shown in each field plus url and the three ids; url holds the new photo's
        // URL only after uploadPhoto's reply has arrived, so saving earlier sends the previous
        // one.
        toolbar_rigth.onClick {
            mPresenter?.saveUserInfo(et_nick_name.text.toString(),
                    url,
                    tv_job.text.toString(),
                    tv_sex.text.toString(),
                    tv_birthday.text.toString(),
                    et_specific.text.toString(),
                    provinceid,
                    cityid,
                    districtid
            )
        }
        // The server's data then overwrites the locally filled fields through onUserData.
        mPresenter?.getUserInfoData()
    }

    /**
     * Request code that matches the chooser's result in onActivityResult.
     */
    @SuppressLint("NewApi")
    var REQUEST_CODE_PHOTO_PREVIEW: Int = 2
    /**
     * Avatar URL sent on save; replaced by the upload reply, or by an empty string if that reply
     * has no data.
     */
    var url = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The preview shows the original file at once, while only the compressed copy is uploaded.
        if (requestCode == REQUEST_CODE_PHOTO_PREVIEW && resultCode == Activity.RESULT_OK) {
            profile_image.setUrl(Matisse.obtainPathResult(data)[0])
            compressFile(File(Matisse.obtainPathResult(data)[0]))
        }
    }

    /**
     * Shrinks the image to at most 800 by 800 before upload; on failure only a toast appears and
     * url keeps its previous value.
     */
    private fun compressFile(file: File) {
        Luban.compress(this, file)
                .putGear(4)
                .setMaxHeight(800)
                .setMaxWidth(800)
                .launch(object : OnCompressListener {
                    override fun onStart() {
                        Log.d("TAG", "onStart:")
                    }

                    override fun onSuccess(file: File) {
                        log(this, "file=" + file.absolutePath)
                        uploadPhoto(file.absolutePath)
                    }

                    override fun onError(e: Throwable) {
                        Log.d("TAG", "onError:" + e.message)
                        Toast.makeText(App.sContext, "图片解压失败", Toast.LENGTH_SHORT).show()
                    }


                })


    }

    @SuppressLint("CheckResult", "NewApi")
    fun uploadPhoto(path: String) {
        // The request parts come from upload(path); BaseObserver hands a reply with data to
        // doOnNext and one without to doOnNoData, which does nothing here.
        val observable: Observable<HttpBaseBean<Upload>> = NetWorkFactory.get().uploadMemberIcon(upload(path))
        val observer = object : BaseObserver<Upload>() {
            override fun doOnNext(data: Upload?, msg: String) {
                url = data?.url ?: ""
            }

            override fun doOnNoData(msg: String) {
            }
        }

        // The request runs on the io scheduler and the reply is handled on the main thread, where
        // url is written.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Wraps a string as a text/plain part for the multipart map.
     */
    private fun toRequstBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * Builds the parts: a timestamp in whole seconds (1700000000123 ms gives "1700000000"), a sign
     * from getSign over that timestamp joined with a fixed string, and the image file.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        var timeStamp = (System.currentTimeMillis() / 1000).toString()
        val sign = getSign(timeStamp + "SIGN_SECRET_PLACEHOLDER")
        val map = hashMapOf<String, RequestBody>()
        map.put("timeStamp", toRequstBody(timeStamp))
        map.put("sign", toRequstBody(sign))
        // The key is shaped so that, once quoted as the part name, it reads file plus
        // filename="<name>", e.g. filename="a.jpg".
        map.put("file\";filename=\"${file.name}", RequestBody.create(MediaType.parse("image/jpg"), file))
        return map
    }


    /**
     * Level 1: names and ids are mapped from data.areas in the same order, so the picked index
     * selects both; the chosen province id becomes the parent for the level-2 request.
     */
    override fun onAraeOneData(data: AreaBean) {
        val list = data.areas.map { it.areaname } as ArrayList<String>
        ShowOptionsPickerView1(list, "请选择省份")
                .setOnOptionsSelectListener { options1, _, _ ->
                    provinceid = -1
                    cityid = -1
                    districtid = -1
                    provinceid = data.areas.map { it.areaid.toInt() }.toList()[options1]
                    mPresenter?.getAreaData(provinceid.toString(), 2)
                }
    }

    /**
     * Level 2: tv_city shows only the city name for now; the city id becomes the parent for level
     * 3.
     */
    override fun onAraeTwoData(data: AreaBean) {
        val list = data.areas.map { it.areaname } as ArrayList<String>
        ShowOptionsPickerView1(list, "请选择城市")
                .setOnOptionsSelectListener { options1, _, _ ->
                    tv_city.text = data.areas.map { it.areaname }.toList()[options1]
                    cityid = data.areas.map { it.areaid.toInt() }.toList()[options1]
                    mPresenter?.getAreaData(cityid.toString(), 3)
                }
    }

    /**
     * Last level: stores only districtid, and tv_city keeps the city name set at level 2.
     */
    override fun onAraeThreeData(data: AreaBean) {
        val list = data.areas.map { it.areaname } as ArrayList<String>
        ShowOptionsPickerView1(list, "请选择区域")
                .setOnOptionsSelectListener { options1, _, _ ->
                    districtid = data.areas.map { it.areaid.toInt() }.toList()[options1]

                }
    }

    /**
     * The chosen job is shown in tv_job and sent as that text on save.
     */
    override fun onJobData(data: JobData?) {
        val list = data?.list?.map { it } as ArrayList<String>
        ShowOptionsPickerView1(list, "")
                .setOnOptionsSelectListener { options1, _, _ ->
                    tv_job.text = list[options1]
                }
    }

    /**
     * Posts RxSubinfoUser on RxBus so subscribers can react to the change, then closes the screen.
     */
    override fun onSaveSucceed() {
        RxBus.get().post(RxSubinfoUser())
        Toast.makeText(App.sContext, "保存成功", Toast.LENGTH_SHORT).show()
        finish()

    }

    override fun onUserData(data: UserInfoData) {
        profile_image.setUrl(data.user.head_img)
        et_nick_name.setText(data.user.nick_name)
        tv_sex.text = data.user.sex
        tv_birthday.text = data.user.birthday
        tv_job.text = data.user.job
        // Region names are joined with no separator, so "A", "B", "C" show as "ABC"; the ids stay
        // -1 here, so saving without picking a region sends -1 for all three.
        tv_city.text = data.user.province_name + data.user.city_name + data.user.district_name
        et_specific.setText(data.user.specific)
    }

    override fun getLayoutRes(): Int {
        return R.layout.edit_info_activity
    }
}
