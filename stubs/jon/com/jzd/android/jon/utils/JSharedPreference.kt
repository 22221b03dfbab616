// Stand-in for the com.jzd.android.jon UI library: SharedPreferences in a named file, plus copying @Shared fields.
package com.jzd.android.jon.utils

import android.content.Context
import android.content.SharedPreferences
import com.jzd.android.jon.core.Jon
import java.lang.reflect.Field

class JSharedPreference private constructor(private val sp: SharedPreferences) {

    /** Marks a String/Int/Boolean/Long field that save/get copy, stored under the field's name. */
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Shared

    class Builder {
        /** A null context falls back to the application context. */
        fun build(context: Context?, name: String): JSharedPreference =
            JSharedPreference((context ?: Jon.mContext).getSharedPreferences(name, Context.MODE_PRIVATE))
    }

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, v: Int) = sp.edit().putInt(key, v).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, v: Boolean) = sp.edit().putBoolean(key, v).apply()

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun putString(key: String, v: String) = sp.edit().putString(key, v).apply()

    /** Writes every @Shared field of obj. */
    fun save(obj: Any) {
        val editor = sp.edit()
        for (f in sharedFields(obj)) {
            when (val v = f.get(obj)) {
                is String -> editor.putString(f.name, v)
                is Int -> editor.putInt(f.name, v)
                is Boolean -> editor.putBoolean(f.name, v)
                is Long -> editor.putLong(f.name, v)
            }
        }
        editor.apply()
    }

    /** Fills every @Shared field of obj (final ones too) that has a stored value. */
    fun get(obj: Any) {
        for (f in sharedFields(obj)) {
            if (!sp.contains(f.name)) continue
            val v: Any? = when (f.type) {
                String::class.java -> sp.getString(f.name, null)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> sp.getInt(f.name, 0)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> sp.getBoolean(f.name, false)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> sp.getLong(f.name, 0L)
                else -> continue
            }
            f.set(obj, v)
        }
    }

    private fun sharedFields(obj: Any): List<Field> =
        obj.javaClass.declaredFields.filter { it.isAnnotationPresent(Shared::class.java) }.onEach { it.isAccessible = true }
}
