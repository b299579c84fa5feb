/*
 * Contract for the editable query field. Callers set listeners for search, clear, focus and text
 * changes, read or set the current query, and switch visibility and keyboard focus. A confirm
 * policy sets its keyboard action button.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.queryView

import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy

interface QueryView {

    var actionButtonPolicy: ShowActionButtonPolicy

    var searchActionListener: (() -> Unit)?

    var clearActionListener: (() -> Unit)?

    var focusChangedListener: ((Boolean) -> Unit)?

    var queryChangedListener: ((String) -> Unit)?

    var currentQuery: String?

    fun showView()

    fun hideView()

    fun evanesceView()

    fun showKeyboardRequestFocus()

    fun hideKeyboardRemoveFocus(): Boolean

    fun hideKeyboard()

    fun setConfirmPolicy(confirmQueryPolicy: ConfirmQueryPolicy)

}
