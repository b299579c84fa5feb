/*
 * Koin definition function that builds a SqlChangingRoomCollectionRepository from two scope
 * lookups: the SimpleLoader qualified as TreespotDatabaseManager and an unqualified
 * ChangingRoomCollectionItemRepository.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionItemRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.SqlChangingRoomCollectionRepository

internal object AppNavRepositoryModuleInvokeClosure1x21 : Function2<Scope, ParametersHolder, SqlChangingRoomCollectionRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): SqlChangingRoomCollectionRepository {
        // The loader is fetched by name while the item repository is fetched with a null qualifier
        // and null parameters, so it must be registered without a qualifier.
        return SqlChangingRoomCollectionRepository(scope.get<SimpleLoader>(named("TreespotDatabaseManager")),
            scope.get<ChangingRoomCollectionItemRepository>(null, null))
    }
}
