/*
 * Supplies the ControlledRouter to Koin by returning the one stored on TreespotApplication. It
 * never builds a router itself.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter

internal object AppNavRepositoryModuleInvokeClosure1x29 : Function2<Scope, ParametersHolder, ControlledRouter> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ControlledRouter {
        // The property is read each time invoke runs, so the result is whatever
        // TreespotApplication holds at that moment.
        return TreespotApplication.controlledRouter
    }
}
