/*
 * Koin factory function that chooses between two GPX-based StyledSegmentsRepository
 * implementations by reading a global router settings flag. The qualifier given at construction is
 * used only on the experimental path, where it picks which SegmentStorage is injected.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.OldGpxStyledSegmentsRepository

/**
 * Picks the GPX segments repository implementation according to the router settings.
 */
class AppNavRepositoryModuleInvokeClosure1x37(
    private val gpxQualifier: StringQualifier
) :
    Function2<Scope, ParametersHolder, StyledSegmentsRepository> {
    /**
     * The flag is read each time invoke runs, not when this object is built, so a settings change
     * affects only repositories created afterwards.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StyledSegmentsRepository =
        if (TreespotApplication.settings.routerSettings.useExperimentalGpxRepository) {
            // The storage is fetched by qualifier because this package defines more than one
            // SegmentStorage, so a lookup by type alone would not say which one is meant.
            val gpxSegmentStorage: SegmentStorage = scope.get(gpxQualifier)
            GpxStyledSegmentsRepository(
                gpxSegmentStorage,
                scope.get(),
                scope.get()
            )
        } else {
            // The older implementation takes no SegmentStorage, only two dependencies resolved by
            // type.
            OldGpxStyledSegmentsRepository(
                scope.get(),
                scope.get()
            )
        }
}
