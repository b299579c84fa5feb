/*
 * Sends every OfflineDataViewEffect it receives on to the fragment's onNewOfflineDataViewEffect,
 * exposing that fragment method as a function value with no extra handling.
 */
package pl.norririo.treespot.application_settings

import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect

internal class SettingsFragmentOnViewStateRestoredClosure5(
    private val receiver: SettingsFragment
) : (OfflineDataViewEffect) -> Unit {
    override fun invoke(viewEffect: OfflineDataViewEffect) {
        receiver.onNewOfflineDataViewEffect(viewEffect)
    }

}
