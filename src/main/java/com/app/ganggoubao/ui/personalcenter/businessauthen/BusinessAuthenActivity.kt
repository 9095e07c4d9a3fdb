/*
 * Backs the BusinessAuthen screen, where the user builds a sortable grid of up to the layout's
 * maximum number of photos. Tapping the add slot goes through choicePhotoWrapper, which asks for
 * storage and camera permissions through Gota and then opens BGAPhotoPickerActivity. Tapping a
 * photo opens BGAPhotoPickerPreviewActivity. Both screens report back through onActivityResult,
 * which tells them apart by the two request-code fields: picker results are appended to the grid
 * and preview results replace its contents. Deletion edits the grid directly, with no activity
 * round trip.
 */
package com.app.ganggoubao.ui.personalcenter.businessauthen

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity

import java.io.File

import kotlinx.android.synthetic.main.business_authen_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

class BusinessAuthenActivity : MVPBaseActivity<BusinessAuthenContract.View, BusinessAuthenPresenter>(), BusinessAuthenContract.View {

    /**
     * The two request codes must stay distinct so onActivityResult can tell a picker result from a
     * preview result.
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 1
    var REQUEST_CODE_PHOTO_PREVIEW = 2

    override fun getLayoutRes(): Int = R.layout.business_authen_activity
    override fun initData() {
    }

    /**
     * Sets the toolbar title and installs the grid delegate that routes the add, open and delete
     * taps.
     */
    override fun initView() {
        val title = findViewById<View>(R.id.toolbar_title) as TextView
        title.text = "企业认证"
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: java.util.ArrayList<String>?) {
                // An add tap never opens the picker directly, because the permission check in
                // choicePhotoWrapper has to pass first.
                choicePhotoWrapper()
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // Passes the current list as both the photos to show and the selected photos, so
                // every photo starts selected and the tapped position is shown first.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(
                        this@BusinessAuthenActivity,
                        snpl_moment_add_photos.getMaxItemCount(), models, models,
                        position,
                        false),
                        REQUEST_CODE_PHOTO_PREVIEW)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
                // Removes the entry only from the grid's list; the image file itself is left
                // alone.
                snpl_moment_add_photos.removeItem(position)
            }
        })
    }

    /**
     * Requests storage and camera permissions together, and opens the picker only when the
     * response reports all of them granted.
     */
    fun choicePhotoWrapper() {
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        if (response.isAllGranted) {
                            // Photos taken with the camera inside the picker are saved to this
                            // folder at the external storage root.
                            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                            // The picker's limit is the grid's remaining capacity. For example, a
                            // maximum of 9 with 4 photos already shown lets the picker select at
                            // most 5 more.
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(
                                    this@BusinessAuthenActivity, takePhotoDir,
                                    snpl_moment_add_photos.getMaxItemCount() - snpl_moment_add_photos.getItemCount(),
                                    null,
                                    false),
                                    REQUEST_CODE_CHOOSE_PHOTO)
                        } else {
                            // If either permission is refused, the user sees a short toast and no
                            // picker opens.
                            Toast.makeText(App.sContext, "您已经拒绝了该权限", Toast.LENGTH_SHORT).show()
                        }
                    }
                }).check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are appended to the grid only when the result is RESULT_OK. A preview
        // result replaces the whole list with the preview's selection, so photos deselected there
        // leave the grid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            snpl_moment_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data))
        }
    }


}
