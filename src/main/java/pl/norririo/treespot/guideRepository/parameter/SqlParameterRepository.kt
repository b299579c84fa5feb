/*
 * Loads an item's parameter values from three typed value tables (int, float and string) with
 * UNION queries, and turns each row into a typed ParameterValue using the parameter definitions
 * held by CachedParameterStorage. Both query methods build a RawSql, pass it to the loader, and
 * hand the resulting cursor to loadParams. loadParams matches each row's parameter id to a
 * definition and sends it to the enum mapper or the simple mapper. String rows are limited to the
 * current locale's language or to rows with no language.
 */
package pl.norririo.treespot.guideRepository.parameter

import android.database.Cursor
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal class SqlParameterRepository(
    val simpleLoader: DatabaseCoroutineSimpleLoader,
    val parameterStorage: CachedParameterStorage
) : ParameterRepository {

    /**
     * Runs a single query per call, collecting one item's values from all three tables.
     */
    override suspend fun getValuesForItem(itemId: ItemId): List<ParameterValue> {
        val sql = createUnionSql(itemId)
        simpleLoader.load(sql).use { cursor ->
            return cursor.loadParams()
        }
    }

    override suspend fun getParameters(): List<Parameter> {
        return parameterStorage.getParams()
    }

    /**
     * The argument list must follow the order of the seven placeholders: parameter id and type for
     * the int select, the same for the float select, then language, parameter id and type for the
     * string select. For example, paramId 5 is bound as the text "5", and the type is bound
     * through toString(), so that text is what is compared with item.type.
     */
    override suspend fun getValuesByParamId(categoryType: CategoryType, paramId: Int): List<ParameterValue> {
        val lang = LanguageManager.currentLocale.language
        val sql = RawSql(
            sql = ("SELECT item_id,item_param_id,value FROM item_has_item_param_int " +
                    "INNER JOIN item ON item_has_item_param_int.item_id = item.id " +
                    "WHERE item_has_item_param_int.item_param_id = ? AND item.type = ? " +
                    "UNION\n" +
                    "SELECT item_id,item_param_id,value FROM item_has_item_param_float " +
                    "INNER JOIN item ON item_has_item_param_float.item_id = item.id WHERE " +
                    "item_has_item_param_float.item_param_id = ? AND item.type = ? UNION\n" +
                    "SELECT item_id,item_param_id,value FROM item_has_item_param_string " +
                    "INNER JOIN item ON item_has_item_param_string.item_id = item.id WHERE\n" +
                    "(item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) " +
                    "AND\n" +
                    "item_param_id = ? AND item.type = ?;"),
            arguments = listOf(
                paramId.toString(), categoryType.toString(),
                paramId.toString(), categoryType.toString(),
                lang, paramId.toString(), categoryType.toString()
            )
        )
        // The inner return leaves the whole function from inside the lambda, and use still closes
        // the cursor as it exits.
        return simpleLoader.load(sql).use { cursor ->
            return cursor.loadParams()
        }
    }

    // Rows whose parameter is unknown, or whose enum option is unknown, are skipped.
    private suspend fun Cursor.loadParams(): List<ParameterValue> {
        // The definitions are fetched once per call, before any row is read, so every row is
        // matched against the same list.
        val params = parameterStorage.getParams()
        val values = mutableListOf<ParameterValue>()
        val reader = CursorPrimitivesReader(cursor = this)
        while (moveToNext()) {
            val id = reader.getInt("item_param_id")
            // This is a linear search for each row; if two definitions share an id, the first one
            // in the list wins.
            val param = params.firstOrNull { it.id == id }
            val value = when (param) {
                is Parameter.Enum -> mapEnumParameterToValue(
                    param = param,
                    reader = reader
                )

                is Parameter.Simple -> mapSimpleParameterToValue(
                    param = param, reader = reader
                )

                // A row whose parameter id matches no definition produces null and is dropped
                // rather than failing the whole load.
                null -> null
            }
            // Only non-null results are appended, so the returned list can hold fewer entries than
            // the cursor has rows.
            value?.addTo(values)
        }
        return values
    }

    private fun createUnionSql(itemId: ItemId): RawSql {
        val lang = LanguageManager.currentLocale.language
        // UNION requires every SELECT to return the same number of columns, so SELECT * on the int
        // and float tables has to line up with the three columns named for the string table. UNION
        // also merges rows that are identical across the selects.
        return RawSql(sql = ("SELECT * FROM item_has_item_param_int WHERE item_id = ? UNION\n" +
                "SELECT * FROM item_has_item_param_float WHERE item_id = ? UNION\n" +
                "SELECT item_id,item_param_id,value FROM item_has_item_param_string WHERE\n" +
                "(item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) " +
                "AND\n" +
                "item_id = ?;"),
            arguments = listOf(
                "${itemId.rawValue}",
                "${itemId.rawValue}",
                lang,
                "${itemId.rawValue}"
            )
        )
    }

    private fun mapEnumParameterToValue(
        param: Parameter.Enum,
        reader: PrimitivesReader
    ): ParameterValue? {
        // The stored number is the id of the chosen option, not its position in the options list.
        val value = reader.getInt("item_has_item_param_int.value")
        val itemId = ItemId(
            reader.getInt("item_has_item_param_int.item_id")
        )
        // If no option has that id, the result is null and the row is skipped; for example, a
        // value of 3 with options 1 and 2 gives null.
        return param.options.find { it.id == value }?.let { option ->
            ParameterValue.Enum(itemId, param, option)
        }
    }

    private fun mapSimpleParameterToValue(
        param: Parameter.Simple,
        reader: PrimitivesReader
    ): ParameterValue {
        val itemId = ItemId(
            reader.getInt("item_has_item_param_int.item_id")
        )
        // The branch is chosen by the definition's simpleType, not by which table the row came
        // from. The when is exhaustive over the enum, so adding a new type forces a new branch
        // here.
        return when (param.simpleType) {
            SimpleParameterType.INT -> {
                val value = reader.getInt("item_has_item_param_int.value")
                ParameterValue.IntValue(itemId, param, value)
            }

            SimpleParameterType.DOUBLE -> {
                val value = reader.getDouble("item_has_item_param_int.value")
                ParameterValue.DoubleValue(itemId, param, value)
            }

            SimpleParameterType.BOOLEAN -> {
                val value = reader.getBoolean("item_has_item_param_int.value")
                ParameterValue.BooleanValue(itemId, param, value)
            }

            SimpleParameterType.STRING -> {
                val value = reader.getString("item_has_item_param_int.value")
                ParameterValue.StringValue(itemId, param, value)
            }
        }
    }

    /**
     * The Boolean returned by add is discarded by its caller.
     */
    private fun <T> T.addTo(list: MutableList<T>) = list.add(this)
}
