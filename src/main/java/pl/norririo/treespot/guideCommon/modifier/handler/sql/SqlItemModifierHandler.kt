/*
 * Turns a list of item modifiers into raw SQL and hands it to an injected loader. Each handle call
 * takes a builder from sqlBuilderCreator, lets SqlItemModifierCreator fill it from the modifiers,
 * prints the resulting SQL to standard output, then suspends on load.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemModifierHandler

class SqlItemModifierHandler(
    private val sqlBuilderCreator: () -> ItemSqlBuilder,
    private val load: suspend (RawSql) -> Unit
) : ItemModifierHandler {

    override suspend fun handle(modifiers: List<ItemModifier>) {
        // Building and loading both run on the default dispatcher, and handle returns only after
        // load has finished.
        withContext(DispatcherProvider.default) {
            val sql = SqlItemModifierCreator.createSql(sqlBuilderCreator(), modifiers)
            println("Loaded sql $sql")
            load(sql)
        }
    }
}
