// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, not served by any
// registry): called when a refresh starts (pull down and release, or autoRefresh).
// Java, as in the library, so that Kotlin callers may override it with a nullable or a plain parameter,
// and `OnRefreshListener { ... }` builds one.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
