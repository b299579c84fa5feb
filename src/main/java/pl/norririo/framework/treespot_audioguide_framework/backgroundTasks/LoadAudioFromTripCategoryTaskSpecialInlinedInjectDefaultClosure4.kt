/*
 * Wraps a Koin lookup of AudioguideManager as a no-argument function, so each call resolves the
 * manager with the stored qualifier and parameters.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.library.audio_manager_library.manager.AudioguideManager

/**
 * The qualifier and the parameters factory may be null and are passed to get unchanged; nothing is
 * cached, so every invoke repeats the lookup.
 */
class LoadAudioFromTripCategoryTaskSpecialInlinedInjectDefaultClosure4(val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : Function0<AudioguideManager> {

    // Resolves from the component's own scope when it has one, otherwise from the root scope.
    override fun invoke(): AudioguideManager =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope)
            .get(AudioguideManager::class, qualifier, parameters)
}
