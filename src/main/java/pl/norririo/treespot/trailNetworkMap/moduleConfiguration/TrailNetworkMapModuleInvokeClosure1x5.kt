/*
 * Supplies the factory definition for CumulativeMapViewModel. It draws on four repositories,
 * covering places, events, styled segments and trips, and looks each one up in the Koin scope
 * whenever the view model is requested.
 */
package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.map.CumulativeMapViewModel

internal object TrailNetworkMapModuleInvokeClosure1x5 : (Scope, ParametersHolder) -> CumulativeMapViewModel {
    /**
     * The lookups run in argument order, and the first type with no Koin definition throws, so no
     * view model is built from a partial set.
     */
    override fun invoke(koinScope: Scope, parameterArray: ParametersHolder): CumulativeMapViewModel =
        CumulativeMapViewModel(
            placeRepository = koinScope.get<PlaceRepository>(),
            eventRepository = koinScope.get<EventRepository>(),
            segmentsRepository = koinScope.get<StyledSegmentsRepository>(),
            tripRepository = koinScope.get<TripRepository>(),
        )
}
