/*
 * Pairs a paged news fetch, tagged with a refresh state, with a view callback that echoes that
 * state and an optional list.
 */
package com.app.ganggoubao.ui.business.newsinfo

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.NewsList

class NewsInfoContract {
    interface View : BaseView {
        fun DownSuccess(refreshState: Int, data:NewsList?=null )
    }

    interface Presenter : BasePresenter<View> {
        fun getNews(page: Int,refreshState: Int )
    }
}
