/*
 * Reads Article objects from SQL through SimpleLoader on the IO dispatcher, either one by id or a
 * list from caller-supplied RawSql. Each row becomes an Article via PrimitivesArticleConverter.
 * When the caller passes a requestInterferer, each row gets a fresh attribute map that is handed
 * to the Article. The interferer is then called with a CursorPrimitivesModifier over the same
 * cursor and that same map instance.
 */
package pl.norririo.treespot.guideRepository.article

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlArticleRepository(
    private val simpleLoader: SimpleLoader
) : ArticleRepository {

    override suspend fun getArticle(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)?): Article {
        return withContext(DispatcherProvider.IO) {
            val sql = ItemSqlBuilder().withSimple().filterById {
                FilterOption.EQ(it, id.rawValue)
            }.buildSql()
            // Only the first row is read. A null cursor throws through !!, whereas getArticles
            // returns an empty list in that case.
            simpleLoader.simpleLoad(sql)!!.use { cursor ->
                cursor.moveToFirst()
                createArticleWithAttributesFromCursor(requestInterferer, cursor)
            }
        }
    }

    /**
     * The sql runs exactly as given. A new cursor sits before the first row, so moveToNext visits
     * every row in order; for example, three rows give three Articles.
     */
    override suspend fun getArticles(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?): List<Article> {
        return withContext(DispatcherProvider.IO) {
            val cursor = simpleLoader.simpleLoad(sql) ?: return@withContext emptyList()
            val list = mutableListOf<Article>()
            cursor.use {
                while (cursor.moveToNext()) {
                    list += createArticleWithAttributesFromCursor(requestInterferer, cursor)
                }
            }

            // Every interferer call has already run while the cursor was on its row, before use
            // closed it.
            list
        }
    }

    private fun createArticleWithAttributesFromCursor(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
        cursor: Cursor
    ): Article {
        // The map is created before conversion, so the Article and the later modifier are given
        // the same instance.
        val customAttributes = getCustomAttributes(requestInterferer)
        val article = convertCursorToArticle(cursor, customAttributes)
        // customAttributes is non-null exactly when requestInterferer is, so the second check only
        // lets the compiler treat both as non-null.
        if (requestInterferer != null && customAttributes != null) {
            executeInterferer(requestInterferer, customAttributes, cursor)
        }
        return article
    }

    private fun convertCursorToArticle(cursor: Cursor, customAttributes: HashMap<String, Any>?): Article {
        val reader = CursorPrimitivesReader(cursor)
        return PrimitivesArticleConverter.convert(reader, customAttributes)
    }

    private fun executeInterferer(
        requestInterferer: (PrimitivesModifier) -> Unit,
        customAttributes: HashMap<String, Any>,
        cursor: Cursor
    ) {
        // The modifier wraps the cursor at its current row, so the interferer sees the same row
        // that was just converted.
        requestInterferer(
            CursorPrimitivesModifier(
                cursor,
                customAttributes
            )
        )
    }

    /**
     * Creates a new empty map for every row when an interferer is given, so rows never share
     * attributes; without an interferer it returns null.
     */
    private fun getCustomAttributes(requestInterferer: ((PrimitivesModifier) -> Unit)?): HashMap<String, Any>? {
        return if (requestInterferer == null) {
            null
        } else {
            hashMapOf()
        }
    }
}
