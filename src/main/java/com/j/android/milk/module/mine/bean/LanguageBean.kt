/*
 * Describes one selectable app language with three parts: a string resource for its label, the
 * Locale to apply and a type code. The type code is annotated with JSharedPreference.Shared.
 * create turns a stored code back into a bean, and any unknown code falls back to AUTO. Each
 * getter builds a new instance on every access, so auto reads the system locale at that moment.
 * isChinese decides from type alone and reads the system locale again for AUTO.
 */
package com.j.android.milk.module.mine.bean

import android.content.res.Resources.getSystem
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.N
import com.j.android.milk.R
import com.jzd.android.jon.utils.JSharedPreference
import java.util.Locale
import java.util.Locale.getDefault

data class LanguageBean(
    val name: Int,
    val loc: Locale,
    @JSharedPreference.Shared val type: Int = AUTO
) {
    companion object {
        const val AUTO = 0
        const val CHINESE_SIMPLE = 1
        const val ENGLISH = 2

        fun create(type: Int) = when (type) {
            AUTO -> auto
            CHINESE_SIMPLE -> simpleChinese
            ENGLISH -> english
            else -> auto
        }

        val simpleChinese
            get() = LanguageBean(
                R.string.language_ch_simple,
                Locale.SIMPLIFIED_CHINESE,
                CHINESE_SIMPLE
            )
        val auto
            get() =
                LanguageBean(
                    R.string.language_def,
                    if (SDK_INT >= N) getSystem().configuration.locales[0] else getDefault(),
                    AUTO
                )
        val english
            get() = LanguageBean(
                R.string.language_en,
                Locale.ENGLISH,
                ENGLISH
            )
    }

    fun isChinese() = when (type) {
        CHINESE_SIMPLE -> true
        AUTO -> {
            // Follow the system locale
            val language = (if (SDK_INT >= N) {
                getSystem().configuration.locales[0]
            } else {
                getDefault()
            }).language
            // Only the language part is compared, so both zh-CN and zh-TW count as Chinese under
            // AUTO.
            language == Locale("zh").language
        }
        else -> false
    }
}
