/*
 * Holds a user's account fields, and reads and writes ifSendMsg as a mute flag.
 */
package com.j.android.milk.common.bean

import com.jzd.android.jon.utils.JSharedPreference

data class UserBean(
    val jobNum:String = "",
    val openId:String = "",
    val phoneNum:String = "",
    var realName:String = "",
    @JSharedPreference.Shared
    val userName:String = "",
    @JSharedPreference.Shared
    var password:String = "",
    val roles:String = "",
    val orgId:String ="",
    var ifSendMsg:Int = 0
){
    /**
     * 0 means muted; any other value, such as the 1 that changeMute(false) stores, reads as
     * unmuted.
     */
    val isMute:Boolean get() = ifSendMsg==0
    fun changeMute(mute:Boolean){
        ifSendMsg = if (mute) 0 else 1
    }
}
