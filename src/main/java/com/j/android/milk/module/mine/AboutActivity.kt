/*
 * Shows the app's about screen: the installed version name, a tappable agreement link, and four
 * rows that lead to feedback, the introduction document, the version history and an update check.
 * onCreate wires the rows to onClick through setOnClick, and onClick dispatches on the view id.
 * The update check asks the server for app versions and compares the first entry with the
 * installed version. It then either shows an update dialog or marks the row as already current.
 */
package com.j.android.milk.module.mine

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.common.bean.VersionBean
import com.j.android.milk.common.dao.UserDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.utils.JVersion

import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于
 */
class AboutActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // All four rows route to the single onClick below, so a row left out here would ignore
        // taps.
        setOnClick(mFvUpdate, mFvVersionExplanation, mFvFeedback, mFvIntroduction)
        mTvVersion.text = "Version " + JVersion.getVersionName()

        setLink()
    }

    private fun setLink() {
        val link = "《示例系统许可及服务协议》"
        val ss = SpannableString(link)
        // Both spans cover the whole string from index 0 to its length, so the full text is
        // underlined and acts as one link.
        ss.setSpan(UnderlineSpan(), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(URLSpan("http://cache.vendor.example/cdn/privacyStatement.html"), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mTvLink.text = ss
        // Without LinkMovementMethod the URLSpan would be drawn, but tapping the text would not
        // open it.
        mTvLink.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mFvFeedback -> start(ContactActivity::class.java)
            // The introduction document is handed to whatever app handles a VIEW intent for its
            // address, rather than being shown in this screen.
            R.id.mFvIntroduction -> {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse("http://cache.vendor.example/cdn/operationalManual.pdf")
                startActivity(intent)
            }
            R.id.mFvVersionExplanation -> start(VersionListActivity::class.java)
            R.id.mFvUpdate -> checkUpdate()
        }
    }

    private fun checkUpdate() {
        val params = UserDao.Params()
        // Only the first page of versions is requested, and only its first entry is compared
        // below.
        params.curPage = 1
        UserDao.getAppVersion(params, this, object : ResultCallBack<List<VersionBean>>(this) {
            override fun onNextResponse(responseBean: ResponseBean<List<VersionBean>>) {
                // A null or empty list ends the check silently and leaves the row label unchanged.
                if (responseBean.data == null || responseBean.data.isEmpty()) return
                val versionName = JVersion.getVersionName()
                val bean = responseBean.data[0]
                // The update dialog is shown only when the first entry's versionCode is a newer
                // version than the installed version name, compared part by part as numbers.
                if (bean.isNewerThan(versionName)) {
                    val view = layoutInflater.inflate(R.layout.layout_about_update, null, false)
                    val mTvMessage = view.findViewById<TextView>(R.id.mTvMessage)
                    // Every non-Chinese locale gets the English description.
                    if (LanguageUtils.isChinese()) mTvMessage.text = bean.updateDescri
                    else mTvMessage.text = bean.updateDescriEn
                    val btnLater = view.findViewById<TextView>(R.id.mBtnLater)
                    val btnUpdate = view.findViewById<TextView>(R.id.mBtnUpdate)
                    val dialog = AlertDialog.Builder(mContext)
                            .setView(view)
                            .show()
                    btnLater.setOnClickListener {
                        dialog.dismiss()
                    }
                    // Tapping update opens the download address in another app; the dialog is not
                    // dismissed here.
                    btnUpdate.setOnClickListener {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(bean.updateUrl)
                        startActivity(intent)
                    }
                } else {
                    mFvUpdate.mTvItemRight.text = getString(R.string.about_update_already)
                }
            }
        })
    }
}
