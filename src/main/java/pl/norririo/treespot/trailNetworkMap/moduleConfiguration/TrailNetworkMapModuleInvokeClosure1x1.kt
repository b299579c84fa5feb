/*
 * Builds the map's search engine. A SearchRepositoryAssembler is given two sources, places and
 * then trips, and each source wraps a repository fetched from the Koin scope and carries a
 * NumberLimit.of(10). Calling create() then turns that setup into the SearchEngine. Because this
 * object is passed to single, it runs once per container.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

internal object TrailNetworkMapModuleInvokeClosure1x1 : (Scope, ParametersHolder) -> SearchEngine {
    /**
     * create() must be the last call, because it produces the engine. If either repository has no
     * definition, Koin's get throws and no engine is built.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): SearchEngine =
        SearchRepositoryAssembler()
            .withSource(
                searchSourceFactory = PlaceSearchSource.Factory(koinScope.get<PlaceRepository>()),
                limit = NumberLimit.of(10)
            )
            .withSource(
                searchSourceFactory = TripSearchSource.Factory(koinScope.get<TripRepository>()),
                limit = NumberLimit.of(10)
            )
            .create()
}
