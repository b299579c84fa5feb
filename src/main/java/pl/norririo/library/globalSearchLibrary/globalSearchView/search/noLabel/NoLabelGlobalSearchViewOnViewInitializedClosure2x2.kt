/*
 * Logs each incoming result together with the view's search state as it stands when the call runs.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult

internal class NoLabelGlobalSearchViewOnViewInitializedClosure2x2(
    private val view: NoLabelGlobalSearchView<*>,
) : suspend (NoLabelGlobalSearchViewResult) -> Unit {
    override suspend operator fun invoke(result: NoLabelGlobalSearchViewResult) {
        // The state is read at call time, so it shows whatever was last assigned to the view.
        view.log("Creating new state from result $result and old state ${view.globalSearchState}")
    }
}
