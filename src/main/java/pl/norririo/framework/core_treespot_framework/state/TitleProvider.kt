/*
 * Builds RxRelay title sources whose observable starts with the given title. The resource overload
 * first resolves the string through the application.
 */
package pl.norririo.framework.core_treespot_framework.state

import androidx.annotation.StringRes
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object TitleProvider {

    fun withSimple(@StringRes title: Int): RxRelay<String> =
        withSimple(TreespotApplication.application.getString(title))

    fun withSimple(title: String) = RxRelay<String>(
        observableCreator = { it.startWith(title) }
    )
}
