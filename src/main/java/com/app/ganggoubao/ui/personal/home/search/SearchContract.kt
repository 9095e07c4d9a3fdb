/*
 * Pairs a search view with its presenter: the presenter runs keyword and result-list queries, and
 * the view gets their results back.
 */
package com.app.ganggoubao.ui.personal.home.search

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.KeywordData
import com.app.ganggoubao.module.apibean.KeywordListData

class SearchContract {
    interface View : BaseView {
        /**
         * The second argument echoes the query that produced the data.
         */
        fun onSearchData(data: KeywordListData,search:String)
        fun onKeywordData(data: KeywordData,search:String)
    }

    interface Presenter : BasePresenter<View> {
        fun searchList(search: String, lat: String, lon: String)
        fun keywords(key: String)

    }
}
