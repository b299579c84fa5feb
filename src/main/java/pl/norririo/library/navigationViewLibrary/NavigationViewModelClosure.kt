/*
 * Adapts a NavigationViewModel into a plain (state, result) -> state function, so code that
 * expects such a reducer can fold each result into the view state through mapResultToState.
 */
package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewResult
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState

internal class NavigationViewModelClosure(
    private val viewModel: NavigationViewModel
) : (NavigationViewState, NavigationViewResult) -> NavigationViewState {
    override fun invoke(
        state: NavigationViewState,
        result: NavigationViewResult
    ): NavigationViewState =
        viewModel.mapResultToState(state, result)
}
