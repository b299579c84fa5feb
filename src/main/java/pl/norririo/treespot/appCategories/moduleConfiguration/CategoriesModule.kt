/*
 * Holds the Koin bindings for the category list screen.
 */
package pl.norririo.treespot.appCategories.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.appCategories.screen.CategoryListViewModel

object CategoriesModule {

    fun invoke(): Module =
        module {
            // Creates a new instance per request; get() resolves the repository.
            factory { CategoryListViewModel(get()) }
        }
}
