/*
 * Supplier that, each time it is invoked, asks the Koin container reached through the given
 * ComponentCallbacks for a SynchronizationPreferences matching the optional qualifier and
 * parameters; nulls select the default, unqualified definition.
 */
package pl.norririo.treespot.application_settings

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

class SettingsFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SynchronizationPreferences {
    override fun invoke(): SynchronizationPreferences = callbacks.getKoin().get(qualifier, parameters)
}
