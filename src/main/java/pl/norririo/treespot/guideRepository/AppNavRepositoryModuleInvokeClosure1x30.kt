/*
 * Exposes the configured RouterType to Koin by reading it from the application settings.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

internal object AppNavRepositoryModuleInvokeClosure1x30 : Function2<Scope, ParametersHolder, RouterType> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): RouterType {
        // The value is looked up through settings.routerSettings at invoke time rather than fixed
        // when the module is declared.
        return TreespotApplication.settings.routerSettings.routerType
    }
}
