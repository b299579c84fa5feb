/*
 * Builds the parameter list for the current locale from three database queries and keeps one list
 * per locale in an LRU cache. Enum options and parameter groups load first. Each parameter row is
 * then converted by PrimitivesParameterConverter, which attaches its group and options, and rows
 * it rejects are skipped. initialize fills the cache for the current locale ahead of time, and
 * getParams serves from the cache or builds and stores the list on a miss.
 */
package pl.norririo.treespot.guideRepository.parameter

import android.database.Cursor
import android.util.LruCache

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamEnumSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamGroupSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemParamEnumTable
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterGroup
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedParameterStorage(
    private val simpleLoader: SimpleLoader,
) : ParameterStorage {

    /**
     * One row of the enum-option query; paramId ties the option to the parameter it belongs to.
     */
    data class EnumOption(val id: Int, val name: String, val paramId: Int)

    private val _1_MB_SIZE = 1024 * 1024
    /**
     * Keyed by locale, so a language change builds a fresh list instead of reusing translated
     * names; LruCache counts each entry as size 1 unless sizeOf is overridden, so this limit is a
     * number of locales.
     */
    private val lruCache = LruCache<Locale, List<Parameter>>(_1_MB_SIZE)

    override suspend fun initialize() {
        val languageTag = LanguageManager.currentLocale
        val params = createParams()
        lruCache.put(languageTag, params)
    }

    /**
     * Order matters: convertToParam needs the full group and option lists, so both are loaded
     * before the parameter query, all on the IO dispatcher.
     */
    private suspend fun createParams() = withContext(DispatcherProvider.IO) {
        val enumOptions = loadEnumLists()
        val groups = loadGroups()
        val params = loadParams(groups, enumOptions)

        params.forEach {
            println(it)
        }

        params
    }


    override suspend fun getParams(): List<Parameter> {
        val languageTag = LanguageManager.currentLocale
        val params = lruCache.get(languageTag)
        return if (params != null) {
            params
        } else {
            // A miss, such as the first call after the locale changes, runs all three queries
            // again and caches the result.
            val createdParams = createParams()
            lruCache.put(languageTag, createdParams)
            return createdParams
        }
    }

    private fun loadEnumLists(): ArrayList<EnumOption> {
        // Options come back sorted ascending by number, and createOptions filters without
        // reordering, so each enum parameter keeps that order.
        val enumListSql = ItemParamEnumSqlBuilder()
            .withAll()
            .sortByNumber { SortOption.ASC(this) }
            .buildSql()

        val cursor = simpleLoader.simpleLoad(enumListSql)!!
        val cursorPrimitivesReader = CursorPrimitivesReader(cursor)

        val list: ArrayList<EnumOption> = ArrayList()
        with(cursor) {
            // The same reader is queried after each moveToNext, so it reads the row the cursor is
            // currently on.
            while (moveToNext()) {
                val id =
                    cursorPrimitivesReader.getInt(ItemParamEnumTable.Columns.ID)
                val name =
                    cursorPrimitivesReader.getString("item_param_enum_translation.name")
                val paramId =
                    cursorPrimitivesReader.getInt(ItemParamEnumTable.Columns.ITEM_PARAM_ID)
                EnumOption(id, name, paramId).addTo(list)
            }
            close()
        }
        return list
    }

    private fun loadGroups(): ArrayList<ParameterGroup> {
        val (cursor, cursorPrimitivesReader) = createGroupsReader()

        val list: ArrayList<ParameterGroup> = ArrayList()
        with(cursor) {
            while (moveToNext()) {
                val attributesReader = cursorPrimitivesReader
                // convertToGroup never returns null, so every group row is kept.
                PrimitivesParameterConverter.convertToGroup(attributesReader).addTo(list)
            }
            close()
        }
        return list
    }

    private fun loadParams(
        groups: List<ParameterGroup>,
        enumOptions: ArrayList<EnumOption>,
    ): ArrayList<Parameter> {
        val (cursor, cursorPrimitivesReader) = createParamsReader()

        val list: ArrayList<Parameter> = ArrayList()
        with(cursor) {
            while (moveToNext()) {
                val attributesReader = cursorPrimitivesReader
                // Null comes back for rows whose group id matches no loaded group or whose type is
                // unknown; addTo drops these, so the list can be shorter than the query result.
                PrimitivesParameterConverter.convertToParam(
                    attributesReader,
                    groups,
                    enumOptions
                ).addTo(list)
            }
            close()
        }
        return list
    }

    private fun createGroupsReader(): Pair<Cursor, CursorPrimitivesReader> {
        val groupsSql = ItemParamGroupSqlBuilder()
            .withAll()
            .buildSql()

        println("Loading groups with sql $groupsSql")

        val cursor = simpleLoader.simpleLoad(groupsSql)!!
        val cursorPrimitivesReader = CursorPrimitivesReader(cursor)
        return Pair(cursor, cursorPrimitivesReader)
    }

    private fun createParamsReader(): Pair<Cursor, CursorPrimitivesReader> {
        val paramsSql = ItemParamSqlBuilder()
            .withAll()
            .buildSql()
        val cursor = simpleLoader.simpleLoad(paramsSql)!!
        val cursorPrimitivesReader = CursorPrimitivesReader(cursor)
        return Pair(cursor, cursorPrimitivesReader)
    }

    // Adds the receiver to the list only when it is not null
    private fun <T> T?.addTo(mutableList: MutableList<T>) = this?.let { mutableList.add(it) }

}
