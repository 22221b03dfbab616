/*
 * Holds the server address, port, read buffer size and connection timeout for one connection, with
 * defaults of an empty address, zero port and buffer, and a 10000 ms timeout. Each setter writes
 * its field and returns the same instance, so calls can be chained.
 */
package com.j.android.milk.mina.bean

/**
 * 连接配置
 *
 */
class ConnectionConfig(
    /**
      * 服务器 IP 地址
      */
    var ip: String = "",
    /**
      * 服务端口
      */
    var port : Int = 0,
    /**
      * 读取数据的容器
      */
    var readBufferSize : Int = 0,
    /**
     * 超时时间 默认10秒
     */
    var connectionTimeOut : Long = 10000
)
{
    fun setIp( ip : String ): ConnectionConfig {
        this.ip = ip
        return this
    }
    fun setPort( port : Int ): ConnectionConfig {
        this.port = port
        return this
    }
    fun setReadBufferSize( readBufferSize : Int) : ConnectionConfig {
        this.readBufferSize = readBufferSize
        return this
    }
    /**
      * 设置 超时时间
      */
    fun setConnectionTimeOut(connectionTimeOut : Long ): ConnectionConfig
    {
        this.connectionTimeOut = connectionTimeOut
        return this
    }
}
