/*
 * Starts JAnalytics and JPush for a context only when isNeedJPush returns true, and reads the
 * JPush registration id without that check.
 */
package com.ae.portal.common.jpush

import android.content.Context
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jpush.android.api.JPushInterface
import javax.inject.Inject

class JPushHelper @Inject constructor() {
    private val list = listOf("wp1", "wp3", "b02")
    fun init(context: Context){
        if (isNeedJPush()){
            JAnalyticsInterface.init(context)
            JPushInterface.init(context)
        }
    }

    fun getJPushRegID(context: Context) = JPushInterface.getRegistrationID(context)

    /**
     * True only when the fixed list contains the code ta2.
     */
    fun isNeedJPush(): Boolean {
        return list.contains("ta2")
    }
}
