/*
 * Click handler that saves "de" as the app language through LanguageManager and only then calls
 * recreateFragment, so the screen is rebuilt after the change.
 */
package pl.norririo.treespot.application_settings

import android.view.View
import pl.norririo.framework.core_database.language.LanguageManager

internal class SettingsFragmentOnViewStateRestoredClosure12(
    private val languageManager: LanguageManager,
    private val fragment: SettingsFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        languageManager.setLanguage(fragment.requireContext(), "de")
        fragment.recreateFragment()
    }
}
