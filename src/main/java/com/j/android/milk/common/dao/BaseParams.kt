/*
 * Empty open base type that DeviceDao.Params extends; it declares no members.
 */
package com.j.android.milk.common.dao

open class BaseParams
