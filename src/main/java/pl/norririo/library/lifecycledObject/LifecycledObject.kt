package pl.norririo.library.lifecycledObject

/**
 * Interface that describes the way to implement object that has lifecycle related to getObject calls amount
 */
interface LifecycledObject<T> {
    /**
     * Lifecycle depends on the calls to this method so this method might have side effects, might return null on subsequent calls
     */
    fun getObject(): T?
    /**
     * This method is a backdoor to avoid side effects but return current value, multiple calls return the same result
     */
    fun peekObject(): T?
}
