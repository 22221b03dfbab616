/*
 * Opens a MINA NIO socket connection to the configured host and turns incoming push strings into
 * typed beans posted on RxBus. connect runs the setup on a new thread: it sets DefaultHandler,
 * adds the logging and codec filters once, and blocks that thread until the connect attempt
 * completes. When the session opens, the handler hands it to SessionManager, which isConnected
 * reads and disConnection closes along with the connector. Each received message is split into
 * length, type and JSON body, and only pushes whose hall id matches the hall selected in
 * MainActivity are posted.
 */
package com.j.android.milk.mina

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.AlarmBean
import com.j.android.milk.common.bean.PushAlarmCountBean
import com.j.android.milk.common.bean.PushAlarmEndBean
import com.j.android.milk.common.bean.PushAlarmHandleBean
import com.j.android.milk.common.bean.PushAssistBean
import com.j.android.milk.common.bean.PushAssistItem
import com.j.android.milk.common.bean.PushLoginBean
import com.j.android.milk.common.bean.PushPressureBean
import com.j.android.milk.common.bean.PushPressureItem
import com.j.android.milk.common.bean.PushRunStatusBean
import com.j.android.milk.common.bean.PushRunStatusItem
import com.j.android.milk.common.bean.PushTemperatureBean
import com.j.android.milk.common.bean.PushTemperatureItem
import com.j.android.milk.common.utils.RxBus
import com.j.android.milk.mina.bean.ConnectionConfig
import com.jzd.android.jon.utils.JLog

import java.net.InetSocketAddress

import org.apache.mina.core.service.IoHandlerAdapter
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFilter
import org.apache.mina.filter.logging.LoggingFilter
import org.apache.mina.transport.socket.nio.NioSocketConnector

/**
 * 建立Socket连接
 */
class ConnectionManager(mConfig: ConnectionConfig) {

    /**
     * One connector per manager, reused by every connect call; its filter chain persists between
     * calls, which is why connect checks for filters already present.
     */
    private var mConnection: NioSocketConnector = NioSocketConnector()//连接
    private var config:ConnectionConfig //连接配置
    private lateinit var mAddress: InetSocketAddress
    init {
        config = mConfig
    }

    /**
     * 判断是否连接成功
     * @return true——连接成功；false——连接失败
     */
    fun isConnected(): Boolean = SessionManager.isConnected

    /**
     * Returns at once; the attempt and its wait run on the new thread, so a connection only shows
     * up later through isConnected once sessionOpened has fired. The try/catch covers only
     * creating and starting the thread, not failures inside run.
     */
    fun connect() {
        try {
            Thread(object : Runnable {
                override fun run() {
                    mAddress = InetSocketAddress(config.ip, config.port)
                    mConnection.handler = DefaultHandler()
                    // The filter names keep a repeated connect on the same connector from adding
                    // duplicate filters.
                    if (!mConnection.filterChain.contains("logging")) {
                        mConnection.filterChain.addLast(
                            "logging", LoggingFilter()
                        )
                    }
                    if (!mConnection.filterChain.contains("codec")) {
                        // Added after logging, so incoming data is logged before decoding and the
                        // handler receives what MyCodecFactory decodes.
                        mConnection.filterChain.addLast(
                            "codec", ProtocolCodecFilter(
                                MyCodecFactory()
                            )
                        )
                    }
                    mConnection.setDefaultRemoteAddress(mAddress)
                    // Blocks only this worker thread; the session itself is registered in
                    // sessionOpened.
                    mConnection.connect().awaitUninterruptibly() // 等待连接创建成功
                }

            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 断开连接
     */
    fun disConnection() {
        mConnection.dispose()
        SessionManager.closeSession()
    }

    /**
     * A nested class, so it reaches shared state only through SessionManager, MainActivity and
     * RxBus, never through the enclosing manager.
     */
    class DefaultHandler : IoHandlerAdapter() {

        private val mTag: String = "mina"

        /*接收消息*/
        override fun messageReceived(session: IoSession?, message: Any?) {
            JLog.d("收到消息:$message",mTag)
            if (message != null) {
                // Non-null messages must be Strings from the codec; this cast sits outside
                // handMessage's try/catch.
                handMessage(message as String)
            }
        }
        /**
         * 发送消息
         * @param session      会话
         * @param message      消息对象
         */
        override fun messageSent(session: IoSession?, message: Any?) {
            super.messageSent(session, message)
            JLog.d("发送消息:$message",mTag)
        }
        override fun sessionOpened(session: IoSession?) {
            super.sessionOpened(session)
            if (session != null) {
                // The only place the opened session is handed to SessionManager.
                SessionManager.setSession(session)
            }
        }

        override fun sessionClosed(session: IoSession?) {
            super.sessionClosed(session)
            JLog.d("sessionClosed",mTag)
        }

        override fun sessionIdle(session: IoSession?, status: IdleStatus?) {
            super.sessionIdle(session, status)
            JLog.d("sessionIdle",mTag)
        }

        override fun exceptionCaught(session: IoSession?, cause: Throwable?) {
            super.exceptionCaught(session, cause)
        }

        /**
         * Parses a frame made of a four-digit content length followed by the content, whose first
         * four characters are the message type and whose push JSON starts at content index 38.
         * Example: for "0120" followed by 120 characters, contentLength is 120, content is message
         * characters 4 to 123, mtType is characters 4 to 7, and realMsg is content from index 38
         * onward. Any parse or index failure ends in the catch below.
         */
        private fun handMessage(msg: String) {
            try {
                if (msg.isNotEmpty()){
                    // With no hall selected every message is dropped before parsing, and this
                    // check precedes each mCurMilkHallBean!! read below.
                    if (MainActivity.mCurMilkHallBean != null) { //必须选中一个挤奶大厅
                        // toInt throws on a non-numeric prefix and substring throws if the message
                        // is shorter than declared.
                        val contentLength = msg.substring(0, 4).toInt() // 内容长度
                        val content = msg.substring(4, contentLength + 4) // 内容
                        val mtType = msg.substring(4, 8) // 消息类型
                        val realMsg = content.substring(38) //真实Push信息
                        val gson = Gson()
                        // Unlisted types, including 0001, are ignored.
                        when (mtType) {
                            "0002" -> {
                                val handleBean =  gson.fromJson(
                                    realMsg,
                                    PushAlarmHandleBean::class.java
                                )
                                // Gson returns null for an empty JSON body, so this check drops
                                // such pushes.
                                if (handleBean != null){
                                    if (MainActivity.mCurMilkHallBean!!.id == handleBean.hallId){
                                        RxBus.getDefault().post(handleBean)
                                    }
                                }

                            }
                            "0003" ->{
                                // List pushes are posted whole when their first item's hallId
                                // matches; a null or empty list is dropped.
                                val temperatureBean:ArrayList<PushTemperatureItem>? = gson.fromJson(realMsg,
                                    object : TypeToken<List<PushTemperatureItem>>() {}.type)

                                if (temperatureBean != null && temperatureBean.size>0){
                                    if (temperatureBean[0].hallId == MainActivity.mCurMilkHallBean!!.id){
                                        val bean =  PushTemperatureBean(temperatureBean)
                                        RxBus.getDefault().post(bean)
                                    }
                                }

                            }
                            "0004"->{
                                val pressureBean:ArrayList<PushPressureItem>? = gson.fromJson(realMsg,
                                    object : TypeToken<List<PushPressureItem>>() {}.type)
                                if (pressureBean != null && pressureBean.size>0){
                                    if (pressureBean[0].hallId == MainActivity.mCurMilkHallBean!!.id){
                                        val bean =  PushPressureBean(pressureBean)
                                        RxBus.getDefault().post(bean)
                                    }
                                }
                            }
                            "0005"->{
                                val assistBean:List<PushAssistItem>? = gson.fromJson(realMsg,
                                    object : TypeToken<List<PushAssistItem>>() {}.type)
                                if (assistBean!= null && assistBean.isNotEmpty()){
                                    if (assistBean[0].hallId == MainActivity.mCurMilkHallBean!!.id){
                                        val bean =  PushAssistBean(assistBean)
                                        RxBus.getDefault().post(bean)
                                    }
                                }

                            }
                            "0006"->{//告警信息
                                // Mute drops alarms before parsing, while alarm handling in 0002
                                // and alarm clearing in 0010 still get through.
                                if (MyApp.isMute) return //如果静音，直接返回
                                val alarmBean:AlarmBean?  = gson.fromJson(realMsg, AlarmBean::class.java)
                                if (alarmBean != null){
                                    // Alarms are matched on their hallId field against the
                                    // hall id, like every other push.
                                    if (alarmBean.hallId == MainActivity.mCurMilkHallBean!!.id){
                                        RxBus.getDefault().post(alarmBean)
                                    }
                                }

                            }
                            "0007"->{
                                // Wrapped in PushRunStatusBean, the form MilkUtils.pushRunStatus
                                // reads to build its status text.
                                val runStatusBean:List<PushRunStatusItem>? = gson.fromJson(realMsg,
                                    object : TypeToken<List<PushRunStatusItem>>() {}.type)
                                if (runStatusBean!= null && runStatusBean.isNotEmpty()){
                                    if (runStatusBean[0].hallId == MainActivity.mCurMilkHallBean!!.id){
                                        RxBus.getDefault().post(PushRunStatusBean(runStatusBean))
                                    }
                                }


                            }
                            "0008"->{
                                val pushLoginBean:PushLoginBean? = gson.fromJson(realMsg,
                                    PushLoginBean::class.java)
                                if (pushLoginBean != null){
                                    if (pushLoginBean.hallId == MainActivity.mCurMilkHallBean!!.id){
                                        RxBus.getDefault().post(pushLoginBean)
                                    }
                                }
                            }
                            "0009"->{
                                val pushAlarmCountBean:PushAlarmCountBean? = gson.fromJson(realMsg,
                                    PushAlarmCountBean::class.java)
                                if (pushAlarmCountBean != null){
                                    if (pushAlarmCountBean.hallId == MainActivity.mCurMilkHallBean!!.id){
                                        RxBus.getDefault().post(pushAlarmCountBean)
                                    }
                                }
                            }

                            "0010"->{ //告警清除Push

                                val pushAlarmEndBean:PushAlarmEndBean? = gson.fromJson(realMsg,
                                    PushAlarmEndBean::class.java)
                                if (pushAlarmEndBean!=null){
                                    if (pushAlarmEndBean.hallId == MainActivity.mCurMilkHallBean!!.id){
                                        RxBus.getDefault().post(pushAlarmEndBean)
                                    }
                                }
                            }

                        }

                    }

                }
            } catch (e: Exception) {
                // Framing, number and JSON errors are only printed, and the message is discarded.
                e.printStackTrace()
            }
        }
    }
}
