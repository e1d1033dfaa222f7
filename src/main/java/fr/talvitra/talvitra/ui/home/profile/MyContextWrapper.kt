/*
 * Gives a context whose resources follow a chosen language. wrap puts a locale for the language
 * code on the resources configuration, derives a context from that configuration and returns it
 * inside MyContextWrapper. The helpers read or write a configuration's locale through either the
 * single locale field or the locale list.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build

import java.util.Locale

class MyContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {


        fun wrap(context: Context, language: String): ContextWrapper {

            var context = context
            val res = context.resources
            var configuration = res.configuration
            getSystemLocale(configuration)
            // An empty code leaves the locale untouched and wraps the given context as it is. A
            // code such as "fr" also becomes the process-wide default locale.
            if (language != "") {
                val locale = Locale(language)
                Locale.setDefault(locale)
                setSystemLocale(configuration, locale)
                context = context.createConfigurationContext(configuration)

            }

            return MyContextWrapper(context)
        }


        fun getSystemLocaleLegacy(config: Configuration): Locale {
            return config.locale
        }


        fun getSystemLocale(config: Configuration): Locale {
            return config.locales[0]
        }

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
            config.locale = locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun setSystemLocale(config: Configuration, locale: Locale) {
            config.setLocale(locale)
        }


    }
}
