/*
 * Declares what a view must handle to show offline data state: error, loading and sync flags, and
 * the counts and size with a panel click callback.
 */
package pl.norririo.treespot.application_settings.binder

interface OfflineDataBinder {

    fun setError(error: Boolean)

    fun setLoading(loading: Boolean)

    fun setSynchronized(isSynchronized: Boolean)

    fun loadSize(currentCount: Int, totalCount: Int, sizeInMB: Float, onPanelClick: (Boolean) -> Unit)

}
