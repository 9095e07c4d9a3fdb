/*
 * Extends the app bar's coordinator behavior so a fling still running on the app bar is stopped as
 * soon as a new nested pre-scroll arrives. The two-argument constructor, used when the behavior is
 * declared in layout XML, plants its own OverScroller into an inherited private field by
 * reflection, so the scroller checked in onNestedPreScroll is the one that runs the fling.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    private OverScroller mScroller;

    /**
     * The no-argument constructor installs no scroller, so mScroller stays null and
     * onNestedPreScroll only delegates.
     */
    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }



    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed,int type) {

        // stop a running fling before handling the new scroll
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed,type);

    }

    /**
     * Puts an own OverScroller into the superclass's "mScroller" field so its fling can be stopped here.
     */
    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }

        mScroller = new OverScroller(context);

        // The field is looked up two classes above the runtime class; if the lookup or assignment
        // throws, the exception is dropped and the local scroller is never the one that flings.
        try {
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
       return super.onTouchEvent(parent, child, ev);
    }
}
