/*
 * Synchronous contract for a raw query whose cursor may be null.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

interface SimpleLoader {

    fun simpleLoad(rawSql: RawSql): Cursor?

}
