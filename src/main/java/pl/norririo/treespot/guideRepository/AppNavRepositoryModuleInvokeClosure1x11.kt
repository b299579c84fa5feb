/*
 * Koin definition function that wraps the TreespotDatabaseManager value in a new
 * SimpleDatabaseLoader; it resolves nothing from the scope, so it does not depend on other
 * registrations.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal object AppNavRepositoryModuleInvokeClosure1x11 : Function2<Scope, ParametersHolder, SimpleDatabaseLoader> {
    override fun invoke(scope: Scope, it: ParametersHolder): SimpleDatabaseLoader {
        return SimpleDatabaseLoader(TreespotDatabaseManager)
    }
}
