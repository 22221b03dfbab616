/*
 * Handles the app language: isChinese reads the language held by MyApp, and apply puts a
 * LanguageBean locale on a context's configuration and returns the context callers should use
 * afterwards.
 */
package com.j.android.milk.common.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList

import com.j.android.milk.base.MyApp
import com.j.android.milk.module.mine.bean.LanguageBean

object LanguageUtils {

    fun isChinese(): Boolean {
        return MyApp.language.isChinese()
    }

    fun apply(context: Context, language: LanguageBean): Context {
        var localizedContext = context
        // From API 24 a new configuration context carries the locale list and is returned; older
        // versions update the existing Resources in place and return the original context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.setLocale(language.loc)
            val configuration = context.resources.configuration
            configuration.setLocales(LocaleList(language.loc))
            localizedContext = context.createConfigurationContext(context.resources.configuration)
        } else {
            context.resources.configuration.setLocale(language.loc)
            context.resources.updateConfiguration(
                context.resources.configuration,
                context.resources.displayMetrics
            )
        }
        return localizedContext
    }

}
