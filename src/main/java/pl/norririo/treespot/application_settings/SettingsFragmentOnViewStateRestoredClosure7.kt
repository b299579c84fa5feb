/*
 * Click handler that passes the clicked view on to the fragment's navigateToAboutApp.
 */
package pl.norririo.treespot.application_settings

import android.view.View

internal class SettingsFragmentOnViewStateRestoredClosure7(
    private val receiver: SettingsFragment
) : (View) -> Unit{
    override fun invoke(view: View) {
       receiver.navigateToAboutApp(view)
    }

}
