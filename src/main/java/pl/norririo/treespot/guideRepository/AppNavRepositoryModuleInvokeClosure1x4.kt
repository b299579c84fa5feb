/*
 * Koin factory function that constructs a DatabasePriceRepository over the dependency registered
 * under the "TreespotDatabaseManager" qualifier, whose type is inferred from the repository's
 * constructor.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.price.DatabasePriceRepository

object AppNavRepositoryModuleInvokeClosure1x4 :
    Function2<Scope, ParametersHolder, DatabasePriceRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DatabasePriceRepository(scope.get(named("TreespotDatabaseManager")))
}
