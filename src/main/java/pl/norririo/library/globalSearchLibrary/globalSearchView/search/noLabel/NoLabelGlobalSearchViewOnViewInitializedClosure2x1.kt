/*
 * Handles a view result by calling the view's optional onViewReset callback, and only for
 * ResetView.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult

internal class NoLabelGlobalSearchViewOnViewInitializedClosure2x1(
    private val view: NoLabelGlobalSearchView<*>,
) : suspend (NoLabelGlobalSearchViewResult) -> Unit {
    override suspend operator fun invoke(result: NoLabelGlobalSearchViewResult) {
        when (result) {
            // When onViewReset is null a reset does nothing here, and every other result is
            // ignored.
            NoLabelGlobalSearchViewResult.ResetView -> view.onViewReset?.invoke()
            else -> {}
        }
    }
}
