/*
 * Loads category hierarchies from CategoryRepository and turns them into CategoryHierarchyParent
 * rows, either as stored or flattened to one level. Each public method fills its own
 * CompletableDeferred on its first call and awaits it afterwards. Once a deferred is completed,
 * later calls skip the repository.
 */
package pl.norririo.treespot.appCategories.screen

import kotlinx.coroutines.CompletableDeferred
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appCategories.viewEntity.CategoryHierarchyParent
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

class CategoryListViewModel(
    private val categoryRepository: CategoryRepository
) : BaseCoroutineViewModel() {

    // Results are loaded once and then served from these deferreds
    private val categories = CompletableDeferred<List<CategoryHierarchyParent>>()

    private val singleCategoryCategories = CompletableDeferred<List<CategoryHierarchyParent>>()

    /**
     * Once completed, the cached list is returned even if a different categoryType is passed. If
     * two calls race before completion, both query the repository, but complete() keeps only the
     * first value.
     */
    suspend fun getCategories(categoryType: CategoryType): List<CategoryHierarchyParent> {
        if (categories.isCompleted.not()) {
            categories.complete(
                mapToParents(categoryRepository.getCategories(categoryType))
            )
        }

        return categories.await()
    }

    suspend fun getSingleCategoryCategories(categoryType: CategoryType): List<CategoryHierarchyParent> {
        if (singleCategoryCategories.isCompleted.not()) {
            singleCategoryCategories.complete(
                mapToParents(
                    createSingleHierarchy(
                        categoryRepository.getCategories(categoryType)
                    )
                )
            )
        }

        return singleCategoryCategories.await()
    }

    /**
     * Keeps only the first top-level category of a Double. first() throws if that collection is
     * empty.
     */
    private fun createSingleHierarchy(hierarchy: CategoryHierarchy) =
        when (hierarchy) {
            is CategoryHierarchy.Double -> CategoryHierarchy.Single(hierarchy.categories.first())
            is CategoryHierarchy.Single -> hierarchy
        }

    /**
     * Example: a Double of A (children a1, a2) and B (no children) gives the rows A[a1, a2] and
     * B[]. Reduced to Single(A) first, it gives the childless rows a1 and a2.
     */
    private suspend fun mapToParents(hierarchy: CategoryHierarchy) =
        when (hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.parent.children.map { CategoryHierarchyParent(it, emptyList()) }
            is CategoryHierarchy.Double -> hierarchy.categories.map { CategoryHierarchyParent(it, it.children) }
        }
}
