/*
 * Builds a Koin module that registers one shared AppAudioGuideRepository, made from the resolved
 * AudioguideManager, under the AudioGuideRepository type.
 */
package pl.norririo.framework.treespot_audioguide_framework

import org.koin.dsl.bind
import org.koin.dsl.module

import pl.norririo.framework.treespot_audioguide_framework.repository.AppAudioGuideRepository
import pl.norririo.framework.treespot_audioguide_framework.repository.AudioGuideRepository
import pl.norririo.library.audio_manager_library.manager.AudioguideManager

object AudioGuideRepositoryModule {
    operator fun invoke() = module {
        // The bind lets callers resolve the interface instead of the concrete class.
        single  { AppAudioGuideRepository(get<AudioguideManager>()) } bind AudioGuideRepository::class
    }
}
