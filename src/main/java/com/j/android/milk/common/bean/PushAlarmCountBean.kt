/*
 * Push message carrying an alarm count; the count has no default value.
 */
package com.j.android.milk.common.bean

data class PushAlarmCountBean(
    var orgWarnCnt: Int // 报警统计
) : BasePushBean()
