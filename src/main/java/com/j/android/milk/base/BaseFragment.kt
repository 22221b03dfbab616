package com.j.android.milk.base

import com.jzd.android.jon.core.ui.JBaseFragment

/**
 * 基类
 */
open class BaseFragment : JBaseFragment()
