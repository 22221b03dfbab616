/*
 * Shows a fixed list of three language choices and applies the one the user taps. A tap changes
 * the language of the current context and of the whole app, saves the choice in shared
 * preferences, and then starts MainActivity again so it is rebuilt in the new language.
 */
package com.j.android.milk.module.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.Constants
import com.j.android.milk.base.MainActivity
import com.j.android.milk.base.MyApp
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.mine.adapter.LanguageAdapter
import com.j.android.milk.module.mine.bean.LanguageBean
import com.jzd.android.jon.core.Jon
import com.jzd.android.jon.utils.JSharedPreference
import com.jzd.android.jon.widget.itemdecoration.JDividerItemDecoration
import kotlinx.android.synthetic.main.activity_language.*

class LanguageActivity : BaseActivity() {
    private lateinit var mAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        initToolBar(getString(R.string.mine_language))

        getData()
    }

    private fun getData() {

        // The display order follows this list: auto first, then simplified Chinese, then English.
        val list = arrayListOf(LanguageBean.auto, LanguageBean.simpleChinese, LanguageBean.english)
        mAdapter = LanguageAdapter(R.layout.rv_item_language, list)

        mRvLanguage.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRvLanguage.adapter = mAdapter
        mRvLanguage.addItemDecoration(JDividerItemDecoration(mContext, RecyclerView.VERTICAL))
        // The steps run in this order: the context and app language change first, then the value
        // is saved, then MainActivity starts.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as LanguageBean
            LanguageUtils.apply(mContext, bean)
            MyApp.changeLanguage(bean)

            //保存
            val sp = JSharedPreference.Builder()
                    .build(Jon.mContext, Constants.SP_CONFIG)
            // The choice is saved as bean.type under SP_LANGUAGE_KEY in SP_CONFIG,
            // so whatever reads it back must use the same file and key.
            sp.putInt(Constants.SP_LANGUAGE_KEY, bean.type)


            // MainActivity is started through startTop with the current mCurMilkHallBean as its
            // extra, so the new screen gets the same hall bean the old one held.
            val intent = Intent(Jon.mContext, MainActivity::class.java)
            intent.putExtra(MainActivity.EXTRA_DATA, MainActivity.mCurMilkHallBean)
            startTop(intent)

        }

    }

}
