package com.app.ganggoubao.ui.personalcenter.editinfo

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestSaveUserInfo
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the edit-info screen's four network calls through NetWorkFactory and hands the results to
 * the attached view. Every request wraps its payload in BaseRequestBean, subscribes on the io
 * scheduler and observes on the Android main thread, so the view callbacks run on the UI thread.
 * Results arrive through BaseObserver. Every doOnNoData override is empty, so a no-data response
 * leaves the view untouched. mView is read with a safe call, so when it is null the result is
 * dropped.
 */
class EditInfoPresenter : BasePresenterImpl<EditInfoContract.View>(), EditInfoContract.Presenter {


    /**
     * Sends an empty RequestBean. A null payload is skipped, so onUserData only ever receives
     * non-null data.
     */
    override fun getUserInfoData() {
        NetWorkFactory.get()
                .userInfo2(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfoData>() {
                    override fun doOnNext(data: UserInfoData?, msg: String) {
                        if (data != null) mView?.onUserData(data)
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * Reaching doOnNext is treated as success: the returned data is ignored and the view only
     * hears that the save finished.
     */
    override fun saveUserInfo(nick_name: String, head_img: String, job: String, sex: String, birthday: String, specific: String, province: Int, city: Int, district: Int) {
        NetWorkFactory.get()
                .saveUserInfo(body = BaseRequestBean(data = RequestSaveUserInfo(nick_name, head_img, job, sex, birthday, specific, province, city, district)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onSaveSucceed()
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * type is captured here and used once the response arrives to choose the callback. For
     * example, type 2 sends the AreaBean to onAraeTwoData, and any value other than 1, 2 or 3
     * sends it nowhere.
     */
    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get()
                .area(BaseRequestBean(data = RequestArea(parent_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AreaBean>() {
                    override fun doOnNext(data: AreaBean?, msg: String) {
                        if (data != null) {
                            when (type) {
                                1 -> mView?.onAraeOneData(data)
                                2 -> mView?.onAraeTwoData(data)
                                3 -> mView?.onAraeThreeData(data)
                            }
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * Unlike the other calls, the payload is passed on even when null, so onJobData has to cope
     * with a null JobData.
     */
    override fun jobList() {
        NetWorkFactory.get()
                .jobList(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<JobData>() {
                    override fun doOnNext(data: JobData?, msg: String) {
                        mView?.onJobData(data)
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }
}
