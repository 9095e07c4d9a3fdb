/*
 * Defines the calls between the edit-info view and its presenter. The presenter loads the user
 * info, the job list and area lists, and saves the profile. Each result comes back through one
 * matching View callback.
 */
package com.app.ganggoubao.ui.personalcenter.editinfo

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.UserInfoData

class EditInfoContract {
    interface View : BaseView {
        fun onJobData(data: JobData?)
        fun onSaveSucceed()
        fun onUserData(data: UserInfoData)
        fun onAraeOneData(data: AreaBean)
        fun onAraeTwoData(data: AreaBean)
        fun onAraeThreeData(data: AreaBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfoData()
        /**
         * The arguments are forwarded in this order into the save request, so the order must match
         * RequestSaveUserInfo's constructor.
         */
        fun saveUserInfo(nick_name: String,
                         head_img: String,
                         job: String,
                         sex: String,
                         birthday: String,
                         specific: String,
                         province: Int,
                         city: Int,
                         district: Int)

        /**
         * type must be 1, 2 or 3 to pick onAraeOneData, onAraeTwoData or onAraeThreeData;
         * parent_id is sent as the request's data.
         */
        fun getAreaData(parent_id: String, type: Int)
        fun jobList()
    }
}
