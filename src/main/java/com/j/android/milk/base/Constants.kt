package com.j.android.milk.base

/**
 * 常量
 */
object Constants {

    /**
     * 请求错误
     */
    const val REQUEST_ERROR = "请求失败,请检查您的网络连接"

    const val DATA_ERROR = "数据异常,请联系管理员"

    /**
     * 每页数量
     */
    const val PAGE_SIZE = 20

    /**
     * 是否是调试模式
     */
    const val IS_DEBUG = true

    /**
     * 服务器地址
     */
     var API_SERVER = "http://appapi.example/"

    /**
     * 推送Socket地址和端口 (MinaService)
     */
    var SOCKET_HOST = "appapi.example"
    var SOCKET_PORT = 9123

    /**
     * 获取基础Url
     */
    val baseUrl: String
        get() = API_SERVER

    /**
     * SP
     */
    const val SP_USER = "USER_INFO"

    /**
     * The file and key of the accounts that have logged in, comma-separated.
     */
    const val SP_USER_ACCOUNT = "SP_USER_ACCOUNT"
    const val SP_USER_ACCOUNT_KEY = "SP_USER_ACCOUNT_KEY"

    /**
     * Settings entries; SP_CONFIG_MUTE holds the mute flag.
     */
    const val SP_CONFIG = "SETTINGS_CONFIG"
    const val SP_CONFIG_MUTE = "SP_CONFIG_MUTE"

    //当前所选奶厅
    const val SP_CUR_MILK_HALL="SP_CUR_MILK_HALL"

    //是否自动登录
    const val SP_AUTO_LOGIN="SP_AUTO_LOGIN"

    ///当前语言Key
    const val SP_LANGUAGE_KEY = "SETTING_LANGUAGE_KEY"
}
