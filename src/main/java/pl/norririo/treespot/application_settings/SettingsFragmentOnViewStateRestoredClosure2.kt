/*
 * Forwards each SettingsDatabaseViewEffect it receives unchanged to the fragment's
 * onNewSettingsDatabaseViewEffect, so that method can be passed around as a plain function value.
 */
package pl.norririo.treespot.application_settings

import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect

internal class SettingsFragmentOnViewStateRestoredClosure2(
    private val receiver: SettingsFragment
) : (SettingsDatabaseViewEffect) -> Unit {
    override fun invoke(viewEffect: SettingsDatabaseViewEffect) {
        receiver.onNewSettingsDatabaseViewEffect(viewEffect)
    }

}
