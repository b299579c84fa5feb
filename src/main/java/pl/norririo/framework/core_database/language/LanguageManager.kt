/*
 * Keeps the app's locale in one shared value and applies it to Android resources. Construction
 * reads the stored language code and applies it at once; setLanguage applies a new one and then
 * posts it to observers of data. Both go through setCurrentLocale. That method uses Polish for any
 * code outside Language.languages, sets the JVM default locale, updates the resources of the given
 * context and of the application context, and stores the chosen code.
 */
package pl.norririo.framework.core_database.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.android_shared_preferences_library.Preferences
import java.util.Locale

class LanguageManager(
    activity: FragmentActivity
) : Preferences(PREFERENCES_NAME, DatabaseApplication.application.applicationContext) {


    private val defaultLocale = Locale(Language.Pl)
    private val supportedLocales = Language.languages.map { Locale(it) }
    /**
     * Delegated to StringPref under LOCALE_KEY. Reads give the Polish code when nothing is stored,
     * and each assignment in setCurrentLocale writes the value back.
     */
    private var localeFromMemory by StringPref(LOCALE_KEY, defaultLocale.language)

    init {
        setCurrentLocale(activity, Locale(localeFromMemory))
    }

    fun setLanguage(context: Context, @SupportedLanguages language: String) {
        val locale = Locale(language)
        setCurrentLocale(context, locale)
        // postValue hands the locale to observers of data on the main thread later, so this may be
        // called from any thread; construction posts nothing.
        mutableLocaleData.postValue(locale)
    }

    /**
     * Sets [newLocale] as current locale, or the default one when it is not supported,
     * updates resources configuration of given context and of application and saves language to memory
     * @param context current context
     * @param newLocale locale to set
     */
    private fun setCurrentLocale(context: Context, newLocale: Locale) {
        // Only the language part is compared, so a locale such as en-GB is kept whole, while an
        // unlisted code such as es becomes pl.
        currentLocale = if (supportedLocales.any { it.language == newLocale.language })
            newLocale
        else
            defaultLocale

        Locale.setDefault(currentLocale)

        val configuration = Configuration()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(currentLocale))
            configuration.locale = currentLocale
        } else {
            configuration.locale = currentLocale
        }

        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        DatabaseApplication.application.applicationContext.resources
            .updateConfiguration(configuration, context.resources.displayMetrics)

        //Save to memory locale
        localeFromMemory = currentLocale.language ?: defaultLocale.language
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SupportedLanguages

    companion object {
        /**
         * Shared by every instance and read statically; it holds pl until a LanguageManager is
         * constructed.
         */
        var currentLocale: Locale =
            Locale(Language.Pl)          //Basic language for application. Is changing on runtime

        private const val PREFERENCES_NAME = "language_memory"
        private const val LOCALE_KEY = "locale_key"

        private val mutableLocaleData = MutableLiveData<Locale>()
        val data get() = mutableLocaleData as LiveData<Locale>
    }

    interface Language {
        companion object {
            const val Pl = "pl"
            const val En = "en"
            const val De = "de"
            const val Cs = "cs"
            const val Fr = "fr"
            const val Ru = "ru"
            const val Sk = "sk"
            const val Uk = "uk"
            const val Lt = "lt"

            val languages = listOf(Pl, En, De, Cs, Fr, Ru, Sk, Uk, Lt)
        }

    }
}
