/*
 * Settings screen of the app, built on MilkHallFragment: it inflates its layout, registers its
 * rows and buttons for clicks, and sends every click to one onClick handler that switches on the
 * view id. The mute switch sends the new setting to the server and mirrors it into local state
 * only after the server answers. The update check and the milk status row each make a server
 * request and show an AlertDialog from its response. Both logout and switch account clear the
 * session and return to the login screen.
 */
package com.j.android.milk.module.mine

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.bean.VersionBean
import com.j.android.milk.common.dao.MilkHallDao
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.BaseCallBack
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.ui.MilkHallFragment
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.control.ControlActivity
import com.j.android.milk.module.mine.bean.MilkRunStatusBean
import com.jzd.android.jon.utils.JSharedPreference
import com.jzd.android.jon.utils.JVersion
import com.jzd.android.jon.widget.JFormItemView
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : MilkHallFragment(){

    // The view is inflated without being attached to the container, because the fragment manager
    // attaches it; onViewCreated then reads its widgets through the synthetic fields.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    // Takes no arguments, so it is the same as calling the constructor directly.
    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    // The views passed to setOnClick are the ones whose ids the onClick branches below match.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClick(mFvControl, mFvUpdate, mFvAbout, mTvLogout, mFvLanguage, mFvMilkStatus,mFvContact,mTvSwitchAccount,mFvTimeRecord)
        // The switch is set from MyApp.isMute before its listener is attached, so this first
        // assignment does not fire muteMessage and send a request.
        mSthMute.isChecked = MyApp.isMute
        mSthMute.setOnCheckedChangeListener{ _, isChecked ->
            muteMessage(isChecked)
        }
    }

    // The request value is the inverse of the switch: checked sends mute = 0 and unchecked sends
    // mute = 1. The app-wide flag, the stored setting, the push registration and the user object
    // change only in onNextResponse. A response that arrives after logout or after the fragment is
    // detached is ignored by the null checks.
    private fun muteMessage(isChecked: Boolean) {
        val params = UserDao.Params()
        params.mute = if (!isChecked) 1 else 0
        UserDao.muteMessage(params, activity as BaseActivity, object : BaseCallBack<String>() {
            override fun onNextResponse(responseBean: ResponseBean<String>) {
                if(MyApp.user != null && context != null){
                    MyApp.setMute(isChecked)
                    UserDao.setMute(context!!,isChecked)
                    UserDao.changedJPush(MyApp.user!!, context!!,!isChecked)
                    MyApp.user!!.changeMute(isChecked)
                }
            }
        })
    }

    /**
     * 检查更新
     */
    private fun checkUpdate(){
        // Only the first page of versions is requested, and only its first entry is compared.
        val params = UserDao.Params()
        params.curPage = 1
        UserDao.getAppVersion(params, activity as BaseActivity, object : ResultCallBack<List<VersionBean>>(activity as BaseActivity) {
            override fun onNextResponse(responseBean: ResponseBean<List<VersionBean>>) {
                responseBean.data?.let {
                    if(!it.isEmpty()){
                        val version = JVersion.getVersionName()
                        val bean = it[0]
                        // Only the first entry of the list is compared. The dialog appears only
                        // when it is a newer version than the installed one.
                        if(bean.isNewerThan(version)){
                            // The download button opens updateUrl with ACTION_VIEW, so the system
                            // picks the app that handles the link. The cancel button has no
                            // listener and only closes the dialog.
                            AlertDialog.Builder(context).setTitle(R.string.about_update_title).setMessage(bean.updateDescri).setPositiveButton(R.string.about_download, object: DialogInterface.OnClickListener{
                                override fun onClick(di: DialogInterface, i: Int) {
                                    val intent = Intent()        //创建Intent对象
                                    intent.setAction(Intent.ACTION_VIEW)     //为Intent设置Action,Data属性
                                    intent.setData(Uri.parse(bean.updateUrl))
                                    startActivity(intent)        //将Intent传递给Activity
                                }
                            }).setNegativeButton(R.string.about_cancel,null).show()
                        }
                    }
                }

            }
        })
    }

    // Left empty, so a change of the selected milk hall does not alter this screen.
    override fun updateMilkHall(milk: MilkHallBean?, refresh: Boolean) {
    }

    // The lint warning is suppressed because the status layout is inflated with a null parent; an
    // AlertDialog supplies its own container for a custom view.
    @SuppressLint("InflateParams")
    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when(v?.id){
            R.id.mFvControl -> (activity as BaseActivity).start(ControlActivity::class.java)
            R.id.mFvAbout -> (activity as BaseActivity).start(AboutActivity::class.java)
            R.id.mFvUpdate -> checkUpdate()
            R.id.mFvContact -> (activity as BaseActivity).start(ContactActivity::class.java)
            R.id.mFvTimeRecord -> (activity as BaseActivity).start(TimeRecordActivity::class.java)
            // Turning off the stored auto-login flag keeps the login screen from signing the
            // cleared user back in; startTop opens the login screen at the top of the task. The
            // logout branch below does the same steps.
            R.id.mTvSwitchAccount -> {
                MyApp.logout()
                JSharedPreference.Builder().build(context, Constants.SP_USER).putBoolean(Constants.SP_AUTO_LOGIN,false)
                (activity as BaseActivity).startTop(LoginActivity::class.java)
            }
            R.id.mTvLogout -> {
                MyApp.logout()
                JSharedPreference.Builder().build(context, Constants.SP_USER).putBoolean(Constants.SP_AUTO_LOGIN,false)
                (activity as BaseActivity).startTop(LoginActivity::class.java)
            }
            R.id.mFvLanguage -> {
                (activity as BaseActivity).start(LanguageActivity::class.java)
            }
            // The status request needs a selected milk hall; if MainActivity.mCurMilkHallBean is
            // null, the !! throws.
            R.id.mFvMilkStatus -> {
                val params = MilkHallDao.Params()
                params.id = MainActivity.mCurMilkHallBean!!.id
                MilkHallDao.getRunStatus(params, activity as BaseActivity, object : ResultCallBack<MilkRunStatusBean>(activity as BaseActivity, false) {
                    override fun onNextResponse(responseBean: ResponseBean<MilkRunStatusBean>) {
                        responseBean.data?.let {
                            val view = layoutInflater.inflate(R.layout.layout_milk_status,null,false)
                            val mTvOk = view.findViewById<TextView>(R.id.mTvOk)
                            val mFvDeviceStatus = view.findViewById<JFormItemView>(R.id.mFvDeviceStatus)
                            val mFvDriveStatus = view.findViewById<JFormItemView>(R.id.mFvDriveStatus)
                            val mFvPressure = view.findViewById<JFormItemView>(R.id.mFvPressure)
                            val mTvBalance = view.findViewById<JFormItemView>(R.id.mTvBalance)

                            // Each row gets the Chinese description when the app language is
                            // Chinese and the English (En) field otherwise; for example,
                            // airpDevStatDesc or airpDevStatDescEn fills the pressure row.
                            if(LanguageUtils.isChinese()){
                                //辅助设备状态
                                mFvDeviceStatus.setContent(it.auxiDevStatDesc)
                                //气压
                                mFvPressure.setContent(it.airpDevStatDesc)
                                //冷媒桶余温
                                mTvBalance.setContent(it.tempDevStatDesc)
                            } else {
                                //英文
                                //辅助设备状态
                                mFvDeviceStatus.setContent(it.auxiDevStatDescEn)
                                //气压
                                mFvPressure.setContent(it.airpDevStatDescEn)
                                //冷媒桶余温
                                mTvBalance.setContent(it.tempDevStatDescEn)
                            }
                            val dialog = AlertDialog.Builder(context).setView(view).show()
                            // A transparent window background lets the custom layout's own
                            // background show instead of the default dialog frame.
                            dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // The layout's OK text is the only dismiss control set here; it closes
                            // the dialog that show() returned.
                            mTvOk.setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                    }
                })
            }
        }
    }

}
