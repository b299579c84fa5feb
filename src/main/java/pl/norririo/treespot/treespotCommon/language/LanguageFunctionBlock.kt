/*
 * Runs each tagged block at most once until the language data emits again, which clears every
 * recorded tag so blocks can rerun. Each run or skip is reported to the logger.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

class LanguageFunctionBlock(
    lifecycleOwner: LifecycleOwner,
    val logger: FunctionBlockScopeLogger
) {

    private val list = ArrayList<String>()

    init {
        LanguageManager.data.observe(lifecycleOwner) {
            list.clear()
        }
    }

    @Synchronized
    fun executeOnce(tag: String, lambda: () -> Unit) {
        if (!list.contains(tag)) executeFunction(lambda, tag) else skipFunction(tag)
    }

    private fun skipFunction(tag: String) {
        with(logger) {
            skipped(tag)
        }
    }

    private fun executeFunction(lambda: () -> Unit, tag: String) {
        with(logger) {
            executed(tag)
        }
        // The tag is recorded only after the lambda returns, so a lambda that throws runs again on
        // the next call with that tag.
        lambda.invoke()
        list.add(tag)
    }
}
