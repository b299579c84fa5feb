/*
 * Notified when querying starts and stops. The stop call carries a selected result or a confirmed
 * query, and either may be null.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.listener

import pl.norririo.library.searchLibrary.result.SearchResult

interface GlobalSearchStateListener {

    fun onQueeringStart()

    fun onQueeringStop(selectedResult: SearchResult?, confirmedQuery: String?)

}
