/*
 * Shows the current milk hall's devices in a vertical list. Once the view exists, the RecyclerView
 * gets a linear layout and the adapter, then DeviceDao makes one request for the hall's devices,
 * and the callback puts the result into the adapter. The class is open so that the drive screens
 * reuse it unchanged.
 */
package com.j.android.milk.module.control

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.j.android.milk.R
import com.j.android.milk.base.BaseActivity
import com.j.android.milk.base.BaseFragment
import com.j.android.milk.base.MainActivity
import com.j.android.milk.common.bean.DeviceBean
import com.j.android.milk.common.dao.DeviceDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.module.control.adapter.DeviceAdapter

/**
 * 控制 设备列表: the current hall's devices
 */
open class DeviceListFragment : BaseFragment() {

    /**
     * Created with no data; rows appear only once the first response arrives.
     */
    private val mAdapter = DeviceAdapter(R.layout.rv_item_device, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_control_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.mRvData).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.mRvData).adapter = mAdapter
        getData()
    }

    private fun getData() {
        // Without a selected milk hall, no request is made.
        val milkHall = MainActivity.mCurMilkHallBean ?: return
        // The host activity is cast to BaseActivity, so this fragment throws if it is placed in
        // any other activity.
        DeviceDao.getList(
            DeviceDao.Params(milkHallId = milkHall.id),
            activity as BaseActivity,
            object : ResultCallBack<List<DeviceBean>>(activity as BaseActivity, false) {
                override fun onNextResponse(responseBean: ResponseBean<List<DeviceBean>>) {
                    // Replaces the rows rather than appending, so a repeated load shows no
                    // duplicates.
                    mAdapter.setNewData(responseBean.data)
                }
            }
        )
    }
}
