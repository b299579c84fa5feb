/*
 * Declares the Koin dependency graph for the audio guide feature: two shared singletons, a
 * language provider and the AudioguideManager built from three trip and place repositories, plus
 * factories that build a fresh view model on each request. The view models pull their repositories
 * and the shared manager from the same graph, so the dialog and streaming view models get one
 * common AudioguideManager instance. Each repository requested here must be registered by another
 * loaded module, or Koin throws when the definition is first resolved.
 */
package pl.norririo.treespot.featureAudioGuide.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.treespot_audioguide_framework.repository.AudioGuideRepository
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.treespot.featureAudioGuide.AudioGuideStreamingViewModel
import pl.norririo.treespot.featureAudioGuide.dialog.AudioDialogViewModel
import pl.norririo.treespot.featureAudioGuide.list.AudioGuideListViewModel
import pl.norririo.treespot.featureAudioGuide.map.AudioGuideMapViewModel
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository

object AudioGuideModule {
    private val module: Module = module {
        // The constructor argument's type is inferred, so Koin injects whichever binding of that
        // type is registered.
        single { AudioGuideLanguageProvider(get()) }
        single {
            AudioguideManager(
                get<AudioTripRepository>(),
                get<VisitedPlacesRepository>(),
                get<CurrentPlacesRepository>()
            )
        }

        // factory gives each request a new view model; permissions come from a static instance
        // rather than from the graph.
        factory {
            AudioGuideListViewModel(
                get<PlaceRepository>(),
                get<AudioGuideRepository>(),
                CoroutinePermissions.instance
            )
        }

        factory {
            AudioDialogViewModel(
                get<AudioguideManager>(),
                get<PlaceDetailRepository>()
            )
        }

        factory {
            AudioGuideMapViewModel(
                get<TripDetailRepository>(),
                get<AudioGuideRepository>()
            )
        }

        factory {
            AudioGuideStreamingViewModel(
                get<AudioguideManager>()
            )
        }
    }

    /**
     * Returns the same module object on every call, so callers can load it as AudioGuideModule().
     */
    operator fun invoke(): Module = module
}
