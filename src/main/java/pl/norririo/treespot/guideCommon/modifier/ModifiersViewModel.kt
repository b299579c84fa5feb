/*
 * Base view model that turns modifiers into view representations. loadForModifiers fetches them
 * from the repository on the IO dispatcher, using the subclass's categoryType and the last cached
 * location. It then hands the representations and the original modifiers to the subclass's
 * onModifiersLoaded.
 */
package pl.norririo.treespot.guideCommon.modifier

import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

abstract class ModifiersViewModel(
        private val modifierRepository: ModifierRepresentationRepository
) : BaseCoroutineViewModel() {

    var snapshot: List<ItemModifier> = emptyList()

    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)

    abstract fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>)

    fun loadForModifiers(modifiers: List<ItemModifier>) {
        launch(DispatcherProvider.IO) {
            val representations = modifierRepository.get(categoryType, lastCachedLocation, modifiers)
            // This runs inside the IO coroutine, so an override that updates UI-bound state must
            // switch context itself.
            onModifiersLoaded(representations, modifiers)
        }
    }


    abstract val categoryType: CategoryType
}
