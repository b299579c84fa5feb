/*
 * Koin factory function that forwards to one of two StyledSegmentsRepository definitions, chosen
 * by the router type in the global settings and looked up by the qualifiers supplied at
 * construction. It builds nothing itself; the selected qualified definition does the construction.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository

/**
 * Resolves the segments repository registered for the configured router type.
 */
class AppNavRepositoryModuleInvokeClosure1x38(
    private val dbQualifier: StringQualifier,
    private val gpxQualifier: StringQualifier
) : Function2<Scope, ParametersHolder, StyledSegmentsRepository> {
    /**
     * The router type is read on every call, so the choice follows the settings at the moment of
     * resolution.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StyledSegmentsRepository =
        when (TreespotApplication.settings.routerSettings.routerType) {
            RouterType.NAVIGATION -> scope.get<StyledSegmentsRepository>(dbQualifier)
            RouterType.GPX -> scope.get<StyledSegmentsRepository>(gpxQualifier)

            // With routing set to NONE there is no repository to hand out, so resolution fails
            // with an IllegalArgumentException that carries no message.
            RouterType.NONE -> throw IllegalArgumentException()
        }
}
