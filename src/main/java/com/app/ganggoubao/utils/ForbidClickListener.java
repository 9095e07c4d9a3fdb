/*
 * Click listener base that forwards a click to forbidClick only when more than 1000 ms have passed
 * since the last forwarded click; each instance keeps its own lastTime, so its first click always
 * passes.
 */
package com.app.ganggoubao.utils;

import android.view.View;

import java.util.Calendar;

public abstract class ForbidClickListener implements View.OnClickListener {
    /**
     * 最小点击间隔时间
     */
    private static final int MIN_CLILK_TIME = 1000;
    /**
     * 上次点击时间
     */
    private long lastTime = 0;

    @Override
    public void onClick(View v) {

        long tempTime = Calendar.getInstance().getTimeInMillis();  //获取当前时间

        if (tempTime - lastTime > MIN_CLILK_TIME) {
            lastTime = tempTime;  //将此刻时间设置为上一次的时间，以便下次计算

            forbidClick(v);
        }

    }

    /**
     * 防快速点击
     * 间隔超过1s才触发
     *
     * @param v
     */
    protected abstract void forbidClick(View v);
}
