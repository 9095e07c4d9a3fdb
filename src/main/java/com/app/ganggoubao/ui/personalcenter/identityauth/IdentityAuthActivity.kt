/*
 * Runs an identity verification screen where the user scans the front and back of an ID card with
 * the OCR camera screen. Each capture is compressed, previewed in its image view and uploaded, and
 * the returned URL is kept for that side. The shared index field records which side was tapped:
 * startScan launches the camera, onActivityResult reads the saved file back, and compressFile
 * fixes the side before the asynchronous work starts. Submitting needs both URLs and a name; the
 * presenter then calls onSuccessData, which closes the screen and, for the mall flow, opens the
 * goods center first.
 */
package com.app.ganggoubao.ui.personalcenter.identityauth

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.ui.personalcenter.mymall.goodscenter.GoodsCenterActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.widget.CommonItemView
import com.baidu.ocr.ui.camera.CameraActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.sdk25.coroutines.onClick
import utils.FileUtil

class IdentityAuthActivity : MVPBaseActivity<IdentityAuthContract.View, IdentityAuthPresenter>() ,IdentityAuthContract.View{

    /**
     * Read from the launching intent on first use; null when the extra is absent, in which case
     * TextUtils.equals is false and no goods center is opened.
     */
    private val authFrom     by lazy { intent.getStringExtra(AUTH_FROM) }
    /**
     * Server URLs of the uploaded photos; they stay empty until an upload succeeds, and the submit
     * button stops while either one is empty.
     */
    private var front_url     = ""
    private var bank_url      = ""

    override fun onSuccessData() {
        // Stores the value 100 in the shared HAS_AUTH property before the screen closes.
        HAS_AUTH = 100
        Toast.makeText(App.sContext, "身份认证已完成", Toast.LENGTH_SHORT).show()
        if (TextUtils.equals(authFrom, FROM_KAIDIAN)){
            val target = Intent(this, GoodsCenterActivity::class.java)
            // The three-argument overload with an options Bundle exists from API 16 (JELLY_BEAN),
            // so older devices use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(target, -1, null)
            } else {
                startActivityForResult(target, -1)
            }
        }
        // Runs in both cases, so this screen leaves the back stack whether or not the goods center
        // was opened.
        finish()
    }

    override fun getLayoutRes(): Int = R.layout.identity_auth_activity

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "身份认证"
        // Fills the phone row from the stored "mobile" preference.
        findViewById<CommonItemView>(R.id.phonenum).setContent(SPUtil.getString(this, "mobile"))
        findViewById<ImageView>(R.id.Front).onClick {
            // Set before launching the camera so onActivityResult and compressFile know which side
            // the capture belongs to.
            index = 1
            startScan("IDCardFront")
        }
        findViewById<ImageView>(R.id.Back).onClick {
            index = 2
            startScan("IDCardBack")
        }
        findViewById<TextView>(R.id.Identity_btn).onClick {
            if (front_url.isEmpty()) {
                Toast.makeText(App.sContext, "请上传身份证正面照", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (bank_url.isEmpty()) {
                Toast.makeText(App.sContext, "请上传身份证反面照", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The name is checked only after both photos have uploaded.
            if (findViewById<CommonItemView>(R.id.name).input.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "姓名不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // If mPresenter is null, nothing is sent.
            mPresenter?.identityAuth(front_url, bank_url, findViewById<CommonItemView>(R.id.name).input)
        }
    }

    private fun startScan(contentTypeIdCardFront: String) {
        val intent = Intent(this, CameraActivity::class.java)
        // The camera writes to the path from FileUtil.getSaveFile, and onActivityResult reads that
        // same path, so both sides share one file and each capture overwrites the last.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(application).absolutePath)
        intent.putExtra("contentType", contentTypeIdCardFront)
        // Both sides use request code 0; only index tells them apart.
        startActivityForResult(intent, 0)
    }

    /**
     * 0 means no side has been tapped yet, and onActivityResult then matches neither branch and
     * does nothing.
     */
    private var index = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan leaves the preview and the stored URL unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 0) {
            // Both branches compress the same file; the side is decided by index, which
            // compressFile reads.
            when (index) {
                1 -> {
                    val path = FileUtil.getSaveFile(applicationContext).absolutePath
                    compressFile(File(path))
                }
                2 -> {
                    val path = FileUtil.getSaveFile(applicationContext).absolutePath
                    compressFile(File(path))
                }
            }
        }
    }

    private fun compressFile(file: File) {
        // Compression and upload finish later, and a tap on the other side could change index by
        // then; this copy keeps the preview and URL on the side that was captured.
        val side = index
        Luban.compress(this, file)
                .putGear(4)
                .setMaxHeight(800)
                .setMaxWidth(800).launch(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        // The preview is set before the upload starts, so it shows even if the
                        // upload later fails.
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        when (side) {
                            1 -> {
                                findViewById<ImageView>(R.id.Front).setImageBitmap(bitmap)
                                uploadPhoto(file.absolutePath, side)
                            }
                            2 -> {
                                findViewById<ImageView>(R.id.Back).setImageBitmap(bitmap)
                                uploadPhoto(file.absolutePath, side)
                            }
                            else -> { }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("TAG", "onError:" + e.message)
                        // On failure nothing is uploaded, and the URL for that side keeps its
                        // earlier value.
                        Toast.makeText(App.sContext, "图片解压失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onStart() {
                        Log.d("TAG", "onStart:")
                    }
                })
    }

    /**
     * The request runs on the io scheduler and the observer runs on the main thread, so it can
     * write the URL fields and show a toast.
     */
    fun uploadPhoto(path: String, side: Int) {
        NetWorkFactory.get().uploadMemberIcon(upload(path))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(object : BaseObserver<Upload>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // The field chosen depends on index when compression started. A
                                // null url is stored as "", which the submit check treats as not
                                // uploaded.
                                if (side == 1) front_url = data?.url ?: "" else bank_url = data?.url ?: ""
                                Toast.makeText(App.sContext, "图片上传成功", Toast.LENGTH_SHORT).show()
                            }

                            // With no data, no URL is stored, so a first upload that ends here
                            // still blocks submitting.
                            override fun doOnNoData(msg: String) {
                            }
                        })
    }

    private fun toRequstBody(value: String): RequestBody {
        // Wraps a plain value as a text/plain multipart part.
        val body = RequestBody.create(MediaType.parse("text/plain"), value)
        return body
    }

    /**
     * Builds the multipart map: timeStamp in seconds, a sign made by getSign from that timestamp
     * string plus a fixed suffix, and the JPEG part. For example, 1,700,000,000,123 ms gives
     * timeStamp "1700000000".
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        val time: Long = System.currentTimeMillis() / 1000
        val sign: String = getSign(time.toString() + "SIGN_SALT_PLACEHOLDER")
        val params: HashMap<String, RequestBody> = HashMap()
        params.put("timeStamp", toRequstBody(time.toString()))
        params.put("sign", toRequstBody(sign))
        val photo = RequestBody.create(MediaType.parse("image/jpg"), file)
        // the part key also carries the file name for the multipart header
        params.put("file\";filename=\"${file.name}", photo)
        return params
    }

}
