package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * Abstract class allowing to manage entity conversion.
 * See [Converter]
 */
abstract class ConverterImpl<T : IdentifiableEntity> : Converter<T> {

    /**
     * Returns the list of strings
     * representing column names
     */
    abstract fun getColumns(): List<String>

    /**
     * Creates instance of object with provided id
     * @param id id to set during instantiation
     * @return instance of converted object
     */
    abstract fun createInstance(id: Int): T

    /**
     * Stores indexes of columns in cursor,
     * prepared before each conversion
     */
    protected var indexes: List<Int> = mutableListOf()

    /**
     * Converts cursor into a list of [T].
     * Entities already present in the list are replaced
     * @param cursor cursor to convert
     * @param list provided list
     * @return provided list filled with converted entities
     */
    override fun convertToList(cursor: Cursor, list: MutableList<T>): List<T> {
        // Column names are stripped of their table name and alias so they match the names the
        // cursor reports. The indexes are replaced on every call, so one instance must not run two
        // conversions at once.
        indexes = prepareIndexes(cursor, getColumns().map {
            removeIfAlias(removeTableName(it))
        })

        val idIndex = getIdIndex(cursor)

        while (cursor.moveToNext()) {
            val entity = createInstance(cursor.getInt(idIndex))
            convert(cursor, entity)
            // Matching uses T's equals. An equal entity is overwritten at its existing position,
            // so the list keeps its order and length.
            if (!list.contains(entity)) {
                list.add(entity)
            } else {
                list[list.indexOf(entity)] = entity
            }
        }
        // The cursor is closed here, so callers must not read from it afterwards.
        cursor.close()
        return list
    }

    /**
     * Converts cursor into a single [T].
     * Functions moves cursor to the first element.
     * @param cursor cursor to convert
     * @return converted entity
     */
    override fun convertSingle(cursor: Cursor): T {
        // An empty cursor gives a fresh instance with id 0 rather than null.
        if (cursor.count == 0) {
            cursor.close()
            return createInstance(0)
        }

        indexes = prepareIndexes(cursor, getColumns().map {
            removeIfAlias(removeTableName(it))
        })

        // This moves from before the first row onto the first row; any further rows are ignored.
        cursor.moveToNext()

        val idIndex = getIdIndex(cursor)

        // Without an "id" column the instance gets id -1, which keeps it apart from the id 0
        // returned for an empty cursor.
        val entity = createInstance(
            if (idIndex != -1) cursor.getInt(
                idIndex
            ) else -1
        )

        convert(cursor, entity)
        cursor.close()

        return entity
    }

    /**
     * Converts cursor into passed [entity].
     * Functions moves cursor to the first element.
     * @param cursor cursor to convert
     * @param entity entity to fill
     * @return converted entity
     */
    override fun convertSingle(cursor: Cursor, entity: T): T {
        if (cursor.count == 0) {
            cursor.close()
            // This returns a new instance with id 0, not the passed entity, when the cursor is
            // empty.
            return createInstance(0)
        }

        indexes = prepareIndexes(cursor, getColumns().map {
            removeIfAlias(removeTableName(it))
        })

        cursor.moveToNext()

        convert(cursor, entity)
        cursor.close()

        return entity
    }

    /**
     * Converts cursor into a list of [T].
     * This is faster conversion but limits the user ability
     * to create own list.
     * @param cursor cursor to convert
     * @return provided list filled with converted entities
     */
    override fun fastConvertToList(cursor: Cursor): List<T> {
        // Unlike convertToList, equal entities are not merged, so duplicate rows stay as separate
        // items.
        val items = arrayListOf<T>()

        indexes = prepareIndexes(cursor, getColumns().map {
            removeIfAlias(removeTableName(it))
        })

        val idIndex = getIdIndex(cursor)

        // An exception stops reading. Rows converted before it are still returned, and the cursor
        // is closed either way.
        try {
            while (cursor.moveToNext()) {
                val entity = createInstance(cursor.getInt(idIndex))
                convert(cursor, entity)
                items.add(entity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            cursor.close()
        }

        return items
    }

    /**
     * Override this when the id column has a different name; -1 means the column is absent.
     */
    protected open fun getIdIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex("id")
    }

    /**
     * Positions follow the order of getColumns, with -1 for each column the cursor lacks.
     */
    open fun prepareIndexes(cursor: Cursor, columns: List<String>): List<Int> =
        columns.map {
            cursor.getColumnIndex(it)
        }

    /**
     * Runs [block] on the column indexes prepared for this conversion, giving the number of columns
     */
    protected fun execute(cursor: Cursor, entity: T, block: List<Int>.() -> Unit): Int {
        // The count includes columns that were not found in the cursor.
        indexes.block()
        return indexes.size
    }

    /**
     * Runs [block] only when the index was found (is not -1)
     */
    fun Int.isCorrect(block: (Int) -> Unit) {
        if (this != -1) {
            block(this)
        }
    }
}
