/*
 * Koin definition function that builds a SqlItemMultimediaRepository around the SimpleLoader the
 * scope resolves under the qualifier named TreespotDatabaseManager.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository

internal object AppNavRepositoryModuleInvokeClosure1x13 : Function2<Scope, ParametersHolder, SqlItemMultimediaRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlItemMultimediaRepository {
        // Koin throws if no SimpleLoader is registered under exactly that qualifier name.
        return SqlItemMultimediaRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")))
    }
}
