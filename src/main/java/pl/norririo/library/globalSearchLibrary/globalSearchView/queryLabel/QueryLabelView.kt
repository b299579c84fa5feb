/*
 * Contract for the label that shows a chosen result or confirmed query. It reports clicks and
 * removal through its listener properties and can be shown or hidden.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel

import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.searchLibrary.result.SearchResult

interface QueryLabelView {

    var actionButtonPolicy: ShowActionButtonPolicy

    var onFieldClickedListener: (() -> Unit)?

    var removeLabelListener: (() -> Unit)?
    fun showView()
    fun hideView()
    fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?)

}
