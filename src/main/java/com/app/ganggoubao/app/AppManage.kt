package com.app.ganggoubao.app

import android.app.Activity

import java.util.Stack

/**
 * Keeps the open screens (BaseActivity registers each one in onCreate and removes it in
 * onDestroy), so one call can finish them all.
 */
class AppManage private constructor() {

    private val activityStack = Stack<Activity>()

    /**
     * An activity already held is not added a second time.
     */
    fun addActivity(activity: Activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * The last registered screen still held, or null when none is.
     */
    fun currentActivity(): Activity? {
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    fun finishAllActivity() {
        // A copy is walked, because finishing may call back into removeActivity.
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack.clear()
    }

    companion object {
        val INSTANT: AppManage by lazy { AppManage() }
    }
}
