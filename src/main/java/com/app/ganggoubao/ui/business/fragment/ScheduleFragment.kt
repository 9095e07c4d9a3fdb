/*
 * Lets a user attach photos to a project, upload them one at a time, then submit their URLs with a
 * written explanation. The nine-photo layout holds the local paths; after Gota grants storage and
 * camera access, the picker and preview activities add to or replace that list through
 * onActivityResult. On the confirm click each photo is compressed by Luban and sent as a multipart
 * upload, its returned URL is appended to images, and the field i advances. Once the last photo's
 * upload succeeds, the joined URLs go with the project id and explanation text to one of two
 * submit calls chosen by the type argument.
 */
package com.app.ganggoubao.ui.business.fragment

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.RequestSubmitProjectInfo
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.Utils
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.utils.log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.sdk25.coroutines.onClick

class ScheduleFragment : BaseFragment() {
    /**
     * Read from the arguments on first use. The submit calls unwrap it with !!, so a fragment
     * built without project_id throws when it submits; newInstance always sets it.
     */
    private val mProjectId: String? by lazy {
        arguments?.getString("project_id")
    }

    /**
     * Picks the submit call: "1" calls submitProjectProgress and "2" calls submitProjectDeliver.
     * Any other value uploads the photos but sends no submit request.
     */
    private val mType: String? by lazy {
        arguments?.getString("type")
    }


    companion object {
        /**
         * Stores both values under the same keys the lazy fields read back, so they survive with
         * the fragment's arguments.
         */
        fun newInstance(project_id: String, type:String): ScheduleFragment {
            val fragment = ScheduleFragment()
            val bundle = Bundle()
            bundle.putString("project_id", project_id)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Request codes that onActivityResult compares to tell a picker result (1) from a preview
     * result (2).
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 1
    var REQUEST_CODE_PHOTO_PREVIEW = 2

    /**
     * 已上传图片的地址，以逗号分隔
     */
    var images: String = ""

    /**
     * Built from the hosting activity on the first click, then reused: each round shows and
     * dismisses the same dialog.
     */
    val showDialog3: AlertDialog by lazy {
        Utils.toShowDialog3(activity)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).apply {
            setDelegate(object : BGASortableNinePhotoLayout.Delegate {
                override fun onClickNinePhotoItem(
                    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                    view: View?,
                    position: Int,
                    model: String?,
                    models: ArrayList<String>?
                ) {
                    // Opens the preview on the tapped photo and passes the current list as both
                    // the selected and the previewed images. The preview's result later replaces
                    // the whole list in onActivityResult.
                    startActivityForResult(
                        BGAPhotoPickerPreviewActivity.newIntent(
                            this@ScheduleFragment.context,
                            requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).maxItemCount,
                            models,
                            models,
                            position,
                            false
                        ), REQUEST_CODE_PHOTO_PREVIEW
                    )
                }

                override fun onClickAddNinePhotoItem(
                    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                    view: View?,
                    position: Int,
                    models: ArrayList<String>?
                ) {
                    choicePhotoWrapper()
                }

                override fun onClickDeleteNinePhotoItem(
                    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                    view: View?,
                    position: Int,
                    model: String?,
                    models: ArrayList<String>?
                ) {
                    // Removing a photo shifts the later indices, so an i left over from an
                    // interrupted round can then point at a different photo.
                    requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).removeItem(
                        position
                    )
                }
            })
        }

        // 每次点击从第 i 张图片开始依次压缩并上传
        requireView().findViewById<TextView>(R.id.Btn_ok).onClick {
            val photos =
                requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data
            // With no photos, nothing is shown or uploaded.
            if (photos.isEmpty()) return@onClick
            // After a finished round, i equals the photo count, so the next click restarts at 0.
            // That also makes the first success overwrite images instead of appending to it.
            if (i >= photos.size) i = 0
            // The dialog stays up until a submit result, a no-data result or a compression error
            // dismisses it.
            showDialog3.setMessage("上传数据中")
            showDialog3.show()
            val photoPath = photos[i]

            // Uploading starts at index i and moves on to the next photo after each success.
            compressFile(File(photoPath))
        }
    }

    /**
     * Compresses the photo to at most 800 by 800 pixels and passes the resulting file's path to
     * uploadPhoto. The path stored in the layout stays as it was.
     */
    private fun compressFile(file: File) {

        Luban.compress(activity, file)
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

                // A compression failure closes the dialog and leaves i unchanged, so the next
                // click retries the same photo.
                override fun onError(e: Throwable) {
                    Log.d("TAG", "onError:" + e.message)
                    showDialog3.dismiss()
                    Toast.makeText(App.sContext, "图片解压失败", Toast.LENGTH_SHORT).show()
                }

            })

    }

    /**
     * The index of the photo the next click uploads. It also equals the number of uploads that
     * have succeeded in the current round.
     */
    var i = 0

    /**
     * Uploads one compressed file. On success it records the URL, submits after the last photo and
     * then starts the next photo, so uploads run strictly one after another.
     */
    fun uploadPhoto(path: String) {

        val ok_Cash: Observable<HttpBaseBean<Upload>> =
            NetWorkFactory.get().uploadMemberIcon(upload(path))
        val subb: BaseObserver<Upload> = object : BaseObserver<Upload>() {
            override fun doOnNext(data: Upload?, msg: String) {
                // With three photos: at i=0 images becomes u0, at i=1 it becomes u0,u1, and at i=2
                // it becomes u0,u1,u2. At i=2 the index equals size − 1, so the submit runs; then
                // i becomes 3 and no further photo is compressed.
                images = if (i == 0) {
                    data?.url ?: ""
                } else {
                    "$images,${data?.url}"
                }

                // 最后一张图片上传完成后提交
                if (i == requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data.size - 1) {
                    when (mType) {
                        "1" -> {
                            // Sends the project id, the explanation text as it reads when the last
                            // upload succeeds, and the comma-joined URLs.
                            val observable =
                                NetWorkFactory.get().submitProjectProgress(body = BaseRequestBean(
                                    data = RequestSubmitProjectInfo(
                                            mProjectId!!,
                                        requireView().findViewById<EditText>(R.id.explain).text.toString(),
                                        images
                                    )
                                )
                            )
                            // On success the dialog closes and the activity AppManage reports as
                            // current, if any, is finished.
                            val subject: BaseObserver<Any> = object : BaseObserver<Any>() {
                                override fun doOnNext(data: Any?, msg: String) {
                                    showDialog3.dismiss()
                                    Toast.makeText(App.sContext, "提交成功", Toast.LENGTH_SHORT).show()
                                    AppManage.INSTANT.currentActivity()?.finish()

                                }

                                // A no-data submit result only closes the dialog. Because i has
                                // already reached the photo count, the next click starts over at 0
                                // and uploads every photo again.
                                override fun doOnNoData(msg: String) {
                                    showDialog3.dismiss()
                                }
                            }
                            observable
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(subject)
                        }
                        "2" -> {
                            // Builds the same request body as the "1" branch but sends it to
                            // submitProjectDeliver.
                            val observable =
                                NetWorkFactory.get().submitProjectDeliver(body = BaseRequestBean(
                                    data = RequestSubmitProjectInfo(
                                           mProjectId!!,
                                        requireView().findViewById<EditText>(R.id.explain).text.toString(),
                                        images
                                    )
                                )
                            )
                            val subject: BaseObserver<Any> = object : BaseObserver<Any>() {
                                override fun doOnNext(data: Any?, msg: String) {
                                    showDialog3.dismiss()
                                    Toast.makeText(App.sContext, "提交成功", Toast.LENGTH_SHORT).show()
                                    AppManage.INSTANT.currentActivity()?.finish()

                                }

                                override fun doOnNoData(msg: String) {
                                    showDialog3.dismiss()
                                }
                            }
                            observable
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(subject)
                        }
                    }


                }

                // This runs only after a successful upload, so the next photo is uploaded in
                // turn. After a no-data result, i stays the same and the next click sends the
                // same photo again.
                i++
                val photos = requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data
                // The chain continues only while the list still has a photo at the new index.
                if (i < photos.size) {
                    compressFile(File(photos[i]))
                }
            }

            // A no-data upload result closes the dialog and ends the chain without advancing i.
            override fun doOnNoData(msg: String) {
                showDialog3.dismiss()
            }
        }
        // The request runs on the IO scheduler and its result arrives on the main thread. That is
        // why i, images and the view lookups in the callbacks are only touched there.
        ok_Cash
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subb)
    }

    /**
     * 传递String类型参数
     */
    private fun toRequstBody(value: String): RequestBody {
        // Wraps a string as a text/plain part body for the multipart map.
        val body = RequestBody.create(MediaType.parse("text/plain"), value)
        return body
    }

    /**
     * 进行参数拼接
     * @param filePath       //图片的路径
     * @return
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        var file: File = File(filePath);
        // Seconds since the epoch. It is sent as timeStamp and also goes into the sign, so the two
        // fields are computed from the same value.
        var timeStamp = System.currentTimeMillis() / 1000
        // The signature is getSign applied to the timestamp digits followed by a fixed string.
        var sign = getSign("$timeStamp" + "YOUR_SIGN_SALT")
        var maps: HashMap<String, RequestBody> = HashMap();
        maps.put("timeStamp", toRequstBody("$timeStamp"))
        maps.put("sign", toRequstBody(sign))
        // The key ends the part name's quote and adds a filename attribute. If a part header is
        // built as name="key", it then reads name="file";filename="<name>".
        maps.put(
            "file\";filename=\"" + file.getName(),
            RequestBody.create(MediaType.parse("image/jpg"), file)
        )
        return maps;

    }

    /**
     * 申请读写权限
     */
    fun choicePhotoWrapper() {

        // Asks for storage and camera access together; the picker opens only when all of them are
        // granted.
        Gota.Builder(activity)
            .withPermissions(WRITE_EXTERNAL_STORAGE, CAMERA)
            .requestId(1)
            .setListener(object : Gota.OnRequestPermissionsBack {
                override fun onRequestBack(requestID: Int, gotaResponse: GotaResponse) {
                    if (gotaResponse.isAllGranted) {
                        // Directory given to the picker for photos taken with the camera.
                        val cameraFile =
                            File(
                                Environment.getExternalStorageDirectory(),
                                "BGAPhotoPickerTakePhoto"
                            )
                        // The picker limit is the remaining capacity: with a maximum of 9 and 4
                        // photos already added, at most 5 more can be chosen.
                        startActivityForResult(
                            BGAPhotoPickerActivity.newIntent(
                                context,
                                cameraFile,
                                requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).maxItemCount - requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).itemCount,
                                null,
                                false
                            ), REQUEST_CODE_CHOOSE_PHOTO
                        )
                    } else {
                        Toast.makeText(App.sContext, "您已经拒绝了此权限", Toast.LENGTH_SHORT).show()
                    }
                }
            }).check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked images are appended to the existing list only when the picker returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).addMoreData(
                BGAPhotoPickerActivity.getSelectedImages(data)
            )
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            // The preview result replaces the whole list whatever the result code, so photos
            // deselected in the preview are dropped.
            requireView().findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
        }
    }

    /**
     * This layout must contain the views snpl_moment_add_photos, Btn_ok and explain, because every
     * lookup in this fragment finds them by id through requireView().
     */
    override fun getLayoutRes(): Int {
        return R.layout.schedule_fragment
    }

}
