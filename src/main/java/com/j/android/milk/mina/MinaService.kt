package com.j.android.milk.mina

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.j.android.milk.base.Constants
import com.j.android.milk.mina.bean.ConnectionConfig

/**
 * 推送Socket服务
 */
class MinaService : Service() {

    private var mConnectionManager: ConnectionManager? = null

    private val mConfig = ConnectionConfig(ip = Constants.SOCKET_HOST, port = Constants.SOCKET_PORT)

    //上次开始连接的时间
    private var mConnectTime = 0L

    /**
     * Connects unless connected, or unless the last attempt is younger than the connection
     * timeout (still connecting), so starting again opens no second connection.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val now = System.currentTimeMillis()
        if (!SessionManager.isConnected && now - mConnectTime >= mConfig.connectionTimeOut) {
            mConnectTime = now
            val manager = mConnectionManager ?: ConnectionManager(mConfig)
            mConnectionManager = manager
            manager.connect()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        mConnectionManager?.disConnection()
        mConnectionManager = null
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
