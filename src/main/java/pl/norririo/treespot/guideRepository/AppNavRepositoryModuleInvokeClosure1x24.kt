/*
 * Builds a SqlLocationRepository around the SimpleLoader registered under the
 * "TreespotDatabaseManager" name. That loader is the only thing it takes from the scope, and it
 * ignores any passed parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.location.SqlLocationRepository

internal object AppNavRepositoryModuleInvokeClosure1x24 : Function2<Scope, ParametersHolder, SqlLocationRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SqlLocationRepository {
        // The qualifier is given as a named argument here, which has the same effect as passing it
        // positionally in the other factories.
        return SqlLocationRepository(
            scope.get<SimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
