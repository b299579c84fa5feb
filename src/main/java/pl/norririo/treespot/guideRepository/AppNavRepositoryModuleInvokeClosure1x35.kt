/*
 * Koin factory function that builds a SqlTypeRepository around the SimpleLoader registered under
 * the "TreespotDatabaseManager" qualifier; every call to invoke constructs a new repository and
 * ignores the passed parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.type.SqlTypeRepository

object AppNavRepositoryModuleInvokeClosure1x35 : Function2<Scope, ParametersHolder, SqlTypeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SqlTypeRepository(
            scope.get<SimpleLoader>(named("TreespotDatabaseManager"))
        )
}
