// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, not served by any
// registry): the refresh-layout type the refresh/load-more listeners receive.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /** Ends a running refresh and hides the header. */
    fun finishRefresh(): RefreshLayout

    /** Ends a running load-more and hides the footer. */
    fun finishLoadmore(): RefreshLayout

    /** Starts a refresh as if the user had pulled down; false when one cannot start now. */
    fun autoRefresh(): Boolean

    fun setEnableRefresh(enable: Boolean): RefreshLayout

    fun setEnableLoadmore(enable: Boolean): RefreshLayout
}
