package pl.norririo.library.lifecycledObject

/**
 * Simple data wrapper class which allows to keep data object for predefined amount of operations before it gets removed
 */
class CountLifecycledObject<T>(
    _dataObject: T?,
    count: Int
) : LifecycledObject<T> {

    private var dataObject: T? = _dataObject

    var count: Int = 0

    init {
        if (count > 0) {
            this.count = count
        } else {
            throw IllegalStateException("Count cannot be lower than 1")
        }
    }

    override fun getObject(): T? {
        val localObject = dataObject
        // Every call decrements, so with count 2 the second call returns the value and then clears
        // it; after that count goes negative and calls return null.
        if (--count == 0) dataObject = null
        return localObject
    }

    override fun peekObject(): T? {
        return dataObject
    }

}
