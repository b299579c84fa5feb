/*
 * Runs a lambda only the first time its tag is seen on this instance, under a lock, with
 * overridable execute and skip hooks.
 */
package pl.norririo.library.mvvm.architecture.functionBlock

open class FunctionBlockScope {
    private val list = ArrayList<String>()
    @Synchronized
    fun executeOnce(tag: String, lambda: () -> Unit) {
        if (list.contains(tag).not()) executeFunction(lambda, tag)
        else skipFunction(tag)
    }

    protected open fun skipFunction(tag: String) {

    }

    protected open fun executeFunction(lambda: () -> Unit, tag: String) {
        // The tag is recorded only after the lambda returns, so a throwing lambda runs again.
        lambda()
        list.add(tag)
    }
}
