/*
 * Loads locations by running a raw SQL query through SimpleLoader on the IO dispatcher and turning
 * each cursor row into a Location with PrimitivesLocationConverter.
 */
package pl.norririo.treespot.guideRepository.location

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class SqlLocationRepository(private val loader: SimpleLoader) : LocationRepository {

    override suspend fun getLocations(sql: RawSql): List<Location> {
        return withContext(DispatcherProvider.IO) {
            // A null cursor from the loader gives an empty list, and use closes the cursor even if
            // a conversion throws.
            loader.simpleLoad(sql)?.use { getLocationsFromCursor(it) } ?: emptyList()
        }
    }

    private fun getLocationsFromCursor(result: Cursor): ArrayList<Location> {
        val list = ArrayList<Location>()

        // One reader wraps the cursor and serves every row. moveToNext sets the row it reads and
        // returns false after the last, so an empty result gives an empty list.
        val reader = CursorPrimitivesReader(result)

        while (result.moveToNext()) {
            list.add(PrimitivesLocationConverter.convert(reader))
        }

        return list
    }
}
