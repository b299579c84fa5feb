package pl.norririo.library.lifecycledObject

/**
 * For every getObject invocation this class removes underlying object completely and subsequent invocations return null
 */
class ClearLifecycledObject<T>(
        _dataObject: T?
) : LifecycledObject<T> {

    private var dataObject: T? = _dataObject

    override fun getObject(): T? {
        // The value is read before the field is cleared, so the first call still returns it and
        // later calls return null.
        val localObject = dataObject
        dataObject = null
        return localObject
    }

    override fun peekObject(): T? {
        return dataObject
    }

}
