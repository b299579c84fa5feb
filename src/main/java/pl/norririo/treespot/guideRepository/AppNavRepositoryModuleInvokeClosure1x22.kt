/*
 * Builds a SqlChangingRoomCollectionItemRepository for Koin. It resolves the SimpleLoader
 * registered under the "TreespotDatabaseManager" name from the given scope and passes it to the
 * constructor. The parameters holder is ignored.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.SqlChangingRoomCollectionItemRepository

internal object AppNavRepositoryModuleInvokeClosure1x22 :
    Function2<Scope, ParametersHolder, SqlChangingRoomCollectionItemRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SqlChangingRoomCollectionItemRepository {
        // Each invoke constructs a new instance. If no SimpleLoader is bound under that name,
        // scope.get throws instead of returning null.
        return SqlChangingRoomCollectionItemRepository(
            scope.get<SimpleLoader>(named("TreespotDatabaseManager")),
        )
    }
}
