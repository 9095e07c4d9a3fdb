package com.app.ganggoubao.basemvp;

import android.content.Context;

/**
 * The view side of every MVP contract. Kotlin callers read it as viewContext or getViewContext().
 */
public interface BaseView {
    Context getViewContext();
}
