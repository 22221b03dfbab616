/*
 * Names a temperature-curve type with an empty body, adding no members to BaseCurveBean.
 */
package com.j.android.milk.common.bean

class TempCurveBean: BaseCurveBean()
