/*
 * Koin factory function that builds a DatabaseSegmentStorage from two dependencies resolved by
 * type and exposes it as SegmentStorage, the database counterpart to the GPX storage factory.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.storage.DatabaseSegmentStorage

object AppNavRepositoryModuleInvokeClosure1x41 : Function2<Scope, ParametersHolder, SegmentStorage> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SegmentStorage =
        DatabaseSegmentStorage(
            scope.get(),
            scope.get()
        )
}
