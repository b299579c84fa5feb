/*
 * Turns modifier callbacks into view state and caches the category hierarchy for one category
 * type. clearModifiers and onModifiersLoaded post results to mutableResultData, and scanMap folds
 * each result into the previous ModifierViewState, starting from ModifierViewState(), to produce
 * viewStateData. getCategories loads categories through categoryRepository once and keeps them in
 * a CompletableDeferred until resetCategories replaces it.
 */
package pl.norririo.treespot.appGuide.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableDeferred
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewResult
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/** The modifiers of a list or map screen whose categories are of one [categoryType]. */
open class CategoryModifiersViewModel(
    private val categoryRepository: CategoryRepository,
    modifierRepository: ModifierRepresentationRepository,
    override val categoryType: CategoryType
) : ModifiersViewModel(modifierRepository) {

    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData
    private val mutableResultData = MutableLiveData<ModifierViewResult>()

    private var categories = CompletableDeferred<List<CategoryHierarchyParent>>()

    init {
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // postValue may be called from any thread; if several results are posted before the main
        // thread delivers them, only the last one reaches scanMap.
        mutableResultData.postValue(ModifierViewResult.ResetToDefault(defaultModifiers))
    }

    override fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>) {
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    fun resetCategories() {
        // Callers already awaiting the old deferred still get its value; the next getCategories
        // call loads the categories again.
        categories = CompletableDeferred()
    }

    suspend fun getCategories(): List<CategoryHierarchyParent> {
        // Two overlapping calls may both load, but complete accepts only the first value and both
        // calls await it. If the repository throws, the deferred stays incomplete and the next
        // call retries.
        if (categories.isCompleted.not()) {
            categories.complete(
                when (val hierarchy = categoryRepository.getCategories(categoryType)) {
                    is CategoryHierarchy.Single -> hierarchy.parent.children.map { CategoryHierarchyParent(it, emptyList()) }
                    is CategoryHierarchy.Double -> hierarchy.categories.map { CategoryHierarchyParent(it, it.children) }
                }
            )
        }
        return categories.await()
    }
}
