/*
 * Koin definition function that passes TreespotDatabaseManager to a new
 * DatabaseCoroutineSimpleLoader on each call; nothing is resolved from the scope, so it needs no
 * other definitions registered.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal object AppNavRepositoryModuleInvokeClosure1x12 : Function2<Scope, ParametersHolder, DatabaseCoroutineSimpleLoader> {
    override fun invoke(scope: Scope, it: ParametersHolder): DatabaseCoroutineSimpleLoader {
        return DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)
    }
}
