/*
 * Koin factory function that returns one of two SegmentStorage definitions by qualifier, deciding
 * from the RouterType resolved in the scope rather than from the global settings used by the
 * repository selectors.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

/**
 * Resolves the segment storage registered for the router type provided by the scope.
 */
class AppNavRepositoryModuleInvokeClosure1x39(
    private val gpxQualifier: StringQualifier,
    private val dbQualifier: StringQualifier
) : Function2<Scope, ParametersHolder, SegmentStorage> {
    /**
     * The constructor takes the GPX qualifier first, the reverse of the repository selector. Any
     * router type other than GPX, including NAVIGATION and NONE, falls through to the
     * database-qualified storage.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SegmentStorage =
        if (scope.get<RouterType>() == RouterType.GPX) {
            scope.get<SegmentStorage>(gpxQualifier)
        } else {
            scope.get<SegmentStorage>(dbQualifier)
        }
}
