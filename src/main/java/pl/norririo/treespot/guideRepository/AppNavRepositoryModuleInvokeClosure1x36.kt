/*
 * Koin factory function that builds the database-backed StyledSegmentsRepository from five
 * dependencies resolved in the scope, of which only the third is looked up by the
 * "TreespotDatabaseManager" qualifier.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.DatabaseStyledSegmentsRepository

object AppNavRepositoryModuleInvokeClosure1x36 :
    Function2<Scope, ParametersHolder, StyledSegmentsRepository> {
    /**
     * Each unqualified get resolves by the type inferred from the matching
     * DatabaseStyledSegmentsRepository constructor parameter, so reordering or retyping those
     * parameters changes what each lookup asks for.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StyledSegmentsRepository =
        DatabaseStyledSegmentsRepository(
            scope.get(),
            scope.get(),
            scope.get(named("TreespotDatabaseManager")),
            scope.get(),
            scope.get()
        )
}
