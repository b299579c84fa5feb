/*
 * Exercises LanguageManager with a real FragmentActivity: what setLanguage changes, what a new
 * LanguageManager reads back, and the fallback for an unsupported code. currentLocale and data are
 * shared by all instances. Setting currentLocale by hand before building a manager therefore shows
 * whether the constructor restores the stored choice. tearDown drains the main looper and resets
 * both locales, so the next test starts in Polish with the JVM default restored.
 */
package pl.norririo.framework.core_database.language

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageManagerTest {

    /**
     * Captured when the test instance is built, before any test changes the default locale.
     */
    private val default = Locale.getDefault()
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        DatabaseApplication.initialize(DatabaseInitializator(RuntimeEnvironment.getApplication(), object : AbstractDatabaseSettings() {}))
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle() // the language data is static: no post may stay pending
        LanguageManager.currentLocale = Locale("pl")
        Locale.setDefault(default)
    }

    @Test
    fun `the chosen language is set, announced and remembered, and database texts are read in it`() {
        LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)

        LanguageManager(activity).setLanguage(activity, LanguageManager.Language.En)
        // Drains the main looper so anything setLanguage posted has run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("en", Locale.getDefault().language)
        assertEquals("en", LanguageManager.data.value?.language)
        assertEquals("en", activity.resources.configuration.locales[0].language)
        // The item name query is expected to bind the language code as its only argument.
        assertEquals(listOf("en"), ItemSqlBuilder().withName().buildSql().array.toList())

        // Overwriting the shared value first proves that the next constructor loads "en" from
        // storage rather than keeping what is in memory.
        LanguageManager.currentLocale = Locale("pl")
        LanguageManager(activity)
        assertEquals("en", LanguageManager.currentLocale.language)
    }

    @Test
    fun `a language the app does not support falls back to Polish`() {
        // "xx" is a code the app does not support.
        LanguageManager(activity).setLanguage(activity, "xx")

        assertEquals("pl", LanguageManager.currentLocale.language)
        // Setting "en" by hand before building a manager shows that the fallback to "pl" was also
        // stored.
        LanguageManager.currentLocale = Locale("en")
        LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)
    }
}
