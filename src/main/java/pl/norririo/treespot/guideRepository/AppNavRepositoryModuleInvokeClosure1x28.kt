/*
 * Builds a DbOpenScheduleRepository on top of the coroutine-style database loader registered under
 * the "TreespotDatabaseManager" name.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.treespot.guideRepository.openSchedule.DbOpenScheduleRepository

internal object AppNavRepositoryModuleInvokeClosure1x28 :
    Function2<Scope, ParametersHolder, DbOpenScheduleRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): DbOpenScheduleRepository {
        // This requests CoroutineSimpleLoader, a different type from the SimpleLoader and
        // DatabaseCoroutineSimpleLoader used by the neighbouring factories. The named definition
        // has to be resolvable as this type too.
        return DbOpenScheduleRepository(
            scope.get<CoroutineSimpleLoader>(qualifier = named("TreespotDatabaseManager")),
        )
    }
}
