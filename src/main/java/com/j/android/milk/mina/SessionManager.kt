package com.j.android.milk.mina

import com.j.android.milk.base.MainActivity
import org.apache.mina.core.session.IoSession

/**
 * 保存Socket会话, 发送消息
 */
object SessionManager {

    @Volatile
    private var mSession: IoSession? = null

    val isConnected: Boolean
        get() = mSession?.isConnected == true

    fun setSession(session: IoSession) {
        mSession = session
    }

    fun closeSession() {
        mSession?.closeNow()
        mSession = null
    }

    /**
     * Frame: 4 decimal digits giving the content's length in characters, then the content, which is
     * the 4-char type, a 34-char header (the current hall id, padded with spaces), then the JSON.
     * Nothing is sent while there is no connection.
     */
    fun writeToServer(type: String, json: String) {
        val session = mSession
        if (session == null || !session.isConnected) return
        val hallId = MainActivity.mCurMilkHallBean?.id ?: ""
        val header = if (hallId.length > 34) hallId.substring(0, 34) else hallId.padEnd(34)
        val content = type + header + json
        session.write(content.length.toString().padStart(4, '0') + content)
    }
}
