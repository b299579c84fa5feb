/*
 * Koin definition function that creates a SqlSettingsRepository over the SimpleLoader looked up in
 * the scope with the TreespotDatabaseManager name qualifier.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository

internal object AppNavRepositoryModuleInvokeClosure1x14 : Function2<Scope, ParametersHolder, SqlSettingsRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlSettingsRepository {
        // The qualifier string must match the loader's registration exactly.
        return SqlSettingsRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
