/*
 * Lists the milk halls fetched from MilkHallDao as name buttons and opens MainActivity for the one
 * tapped. onCreate sets the layout and toolbar, wires the Flexbox row layout and the adapter, and
 * then starts the load. The callback in getData refills mMilkHalls and hands it to the adapter.
 * The inner MilkAdapter labels each button by the device language and registers it for child
 * clicks, which the activity's listener turns into navigation.
 */
package com.j.android.milk.common.ui

import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.bean.MilkHallBean
import com.j.android.milk.common.dao.MilkHallDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.utils.LanguageUtils
import com.jzd.android.jon.widget.JButton
import kotlinx.android.synthetic.main.activity_milk_hall_list.*

class MilkHallListActivity : BaseActivity() {

    // Holds the last loaded list and is cleared and refilled on every successful response.
    var mMilkHalls = ArrayList<MilkHallBean>()
    private val mAdapter = MilkAdapter(R.layout.rv_item_milk_hall_list, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milk_hall_list)
        setSwipeBackEnable(false)
        run {
            val title = getString(R.string.choose_device)
            initToolBar(title, false)
        }
        run {
            mRvMilk.layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW)
            mRvMilk.adapter = mAdapter
            // Fires only for child views registered in convert, which here is the name button. The
            // tapped bean is passed to MainActivity as EXTRA_DATA.
            mAdapter.setOnItemChildClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as MilkHallBean
                startTop(Intent(mContext, MainActivity::class.java).apply {
                    putExtra(MainActivity.EXTRA_DATA, item)
                })
            }
            getData()
        }
    }

    private fun getData() {
        val params = MilkHallDao.Params()
        MilkHallDao.getList(params, this, object : ResultCallBack<List<MilkHallBean>>(this) {
            override fun onNextResponse(response: ResponseBean<List<MilkHallBean>>) {
                // Clearing first makes a reload replace the list rather than append to it. A null
                // data payload leaves the list empty.
                mMilkHalls.clear()
                response.data?.let {
                    mMilkHalls.addAll(it)
                }
                mAdapter.setNewData(mMilkHalls)
            }
        })
    }

    inner class MilkAdapter(layoutResId: Int, data: List<MilkHallBean>?) : BaseQuickAdapter<MilkHallBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: MilkHallBean) {
            val button = helper.getView<JButton>(R.id.mJBtnName)
            // A Chinese locale shows name, and any other locale shows nameEn.
            if (LanguageUtils.isChinese()) {
                button.text = item.name
            } else {
                button.text = item.nameEn
            }
            helper.addOnClickListener(R.id.mJBtnName)
        }
    }
}
