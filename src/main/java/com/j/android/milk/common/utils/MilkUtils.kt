/*
 * Turns the running flags of a milking line and a cleaning line into one localized status text.
 * Both methods scan a list for the milk-line item and the cleaning-line item, using a freshly
 * built bean when the list has no such line, then pick one of four strings from the two isRunning
 * flags. They differ only in the item type they read.
 */
package com.j.android.milk.common.utils

import android.content.Context

import com.j.android.milk.R
import com.j.android.milk.common.bean.MilkCleanRunStatusBean
import com.j.android.milk.common.bean.PushRunStatusBean
import com.j.android.milk.common.bean.PushRunStatusItem

object MilkUtils {

    /**
     * Push状态列表包装成字符串
     * @param it Push包装进来的状态
     * 返回状态字符串
     */
    fun pushRunStatus(context: Context, it: PushRunStatusBean):String{
        // A later matching item replaces an earlier one, and an item flagged as both a milk line
        // and a cleaning line counts only as the milk line.
        var milkBean: PushRunStatusItem = PushRunStatusItem()
        var cleanBean: PushRunStatusItem = PushRunStatusItem()
        for (item in it.list) {
            if (item.isMilkLine){
                milkBean = item
            }else if (item.isCleaningLine){
                cleanBean = item
            }
        }

        // Both lines running gives the error text, only milking gives milking, only cleaning gives
        // cleaning, and neither gives stopped.
        if (milkBean.isRunning){
            if (cleanBean.isRunning){
                return  context.getString(R.string.run_status_error) //运行异常
            }
            return context.getString(R.string.run_status_milking)    //正在挤奶
        }else{
            if (cleanBean.isRunning){
                return context.getString(R.string.run_status_cleaning)   //正在清洗
            }
            return context.getString(R.string.run_status_stop)  //已停止
        }

    }

    /**
     * 运行状态那个列表包装成里面是什么状态
     * @param list
     * 返回状态字符串
     */
    fun runStatusWrapperMsg(context: Context, list: List<MilkCleanRunStatusBean>):String{
        // Same selection and four-way decision as pushRunStatus, applied to MilkCleanRunStatusBean
        // items from a plain list.
        var milkBean: MilkCleanRunStatusBean = MilkCleanRunStatusBean()
        var cleanBean: MilkCleanRunStatusBean = MilkCleanRunStatusBean()
        for (item in list) {
            if (item.isMilkLine){
                milkBean = item
            }else if (item.isCleaningLine){
                cleanBean = item
            }
        }

        if (milkBean.isRunning){
            if (cleanBean.isRunning){
                return  context.getString(R.string.run_status_error) //运行异常
            }
            return context.getString(R.string.run_status_milking)    //正在挤奶
        }else{
            if (cleanBean.isRunning){
                return context.getString(R.string.run_status_cleaning)   //正在清洗
            }
            return context.getString(R.string.run_status_stop)  //已停止
        }

    }
}
