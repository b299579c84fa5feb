/*
 * Koin module that supplies ReviewViewModel, resolving a ReviewFactory and calling create() to
 * give each new view model instance its review.
 */
package pl.norririo.library.appReviewUiLibrary.initialization

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewViewModel

object AppReviewUiModule {

    operator fun invoke() = module {
            viewModel { ReviewViewModel(review = get<ReviewFactory>().create()) }
    }
}
