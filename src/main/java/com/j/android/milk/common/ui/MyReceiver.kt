/*
 * Handles JPush broadcasts by action. Registration IDs, custom messages and received notifications
 * are only logged, while opening a notification launches AlarmActivity. Any other action is logged
 * as unhandled.
 */
package com.j.android.milk.common.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.j.android.milk.module.alarm.AlarmActivity

class MyReceiver : BroadcastReceiver() {
    val TAG = "MyReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        when {
            JPushInterface.ACTION_REGISTRATION_ID == intent.action -> {
                // The !! operators throw if the extras or the registration ID are missing.
                val regId = bundle!!.getString(JPushInterface.EXTRA_REGISTRATION_ID)
                Log.d(TAG, "[MyReceiver] 接收 Registration Id : " + regId!!)
            }


            // This also throws when the message extra is absent.
            JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action -> Log.d(TAG, "收到了自定义消息。消息内容是：" +
                    bundle!!.getString(JPushInterface.EXTRA_MESSAGE)!!)
            JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action -> Log.d(TAG, "收到了通知")
            JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action -> {
                Log.d(TAG, "用户点击打开了通知")
                //跳转
                val startIntent = Intent(context, AlarmActivity::class.java)
                // This flag is required because the activity is started from a receiver Context
                // rather than from an Activity.
                startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(startIntent)
            }
            else -> Log.d(TAG, "Unhandled intent - " + intent.action)
        }
    }

}
