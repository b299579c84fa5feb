/*
 * Represents one outcome of fetching update data: table updates as an eager list or as a lazy
 * sequence, a list of structure strings, or the failure's throwable.
 */
package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core_database.updater.models.UpdateModel

sealed class DatabaseFetchResult {
    class DataFetchSuccess(val data: List<UpdateModel>): DatabaseFetchResult()
    class DataFetchLazySuccess(val data: Sequence<UpdateModel>): DatabaseFetchResult()
    class SctructureFetchSuccess(val structure: List<String>): DatabaseFetchResult()
    class Error(val throwable: Throwable): DatabaseFetchResult()
}
