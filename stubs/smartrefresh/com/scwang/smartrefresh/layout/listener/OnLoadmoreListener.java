// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, not served by any
// registry): called when a load-more starts (pull up at the end of the content and release).
// Java, as in the library, so that Kotlin callers may override it with a nullable or a plain parameter.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
