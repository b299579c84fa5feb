/*
 * Creates a PanoramaDetailViewModel for Koin, wiring in the ItemMultimediaRepository looked up
 * from the scope it is invoked with.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appGuide.panorama.detail.PanoramaDetailViewModel
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

internal object GuideModuleInvokeClosure1x8 : (Scope, ParametersHolder) -> PanoramaDetailViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PanoramaDetailViewModel {
        // The repository is resolved on every call, and Koin throws if no ItemMultimediaRepository
        // definition is reachable.
        val itemMultimediaRepository = scope.get<ItemMultimediaRepository>()
        return PanoramaDetailViewModel(itemMultimediaRepository)
    }
}
