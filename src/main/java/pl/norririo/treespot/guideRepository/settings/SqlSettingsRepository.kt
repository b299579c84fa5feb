/*
 * Loads every setting with one SQL query on the IO dispatcher and serves single values from the
 * resulting map.
 */
package pl.norririo.treespot.guideRepository.settings

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.SettingsSqlBuilder
import pl.norririo.treespot.guideCommon.settings.SettingsRepository

class SqlSettingsRepository(
    private val simpleLoader: SimpleLoader
) : SettingsRepository {

    override suspend fun getSettings(): Map<String, String> = withContext(DispatcherProvider.IO) {

        val sql = SettingsSqlBuilder()
            .withValue()
            .buildSql()

        // A null cursor throws here, and getValue turns that failure into an empty string.
        val cursor = simpleLoader.simpleLoad(sql)!!
        val cursorConverter = SettingsCursorConverter(simpleLoader)
        cursorConverter.convert(cursor)
    }

    /**
     * Each call reloads all settings. A missing key or any failure yields an empty string.
     */
    override suspend fun getValue(key: String): String {
        return runCatching { getSettings()[key] }
            .getOrNull().orEmpty()
    }

}
