/*
 * Koin definition function that ignores its scope and parameters and constructs a new
 * CategoryBridgeRepository, which takes no dependencies, on every call.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository

internal object AppNavRepositoryModuleInvokeClosure1x1 : Function2<Scope, ParametersHolder, CategoryBridgeRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): CategoryBridgeRepository {
        return CategoryBridgeRepository()
    }
}
