/*
 * Loads shopping center articles through a SimpleLoader and always runs the query on the IO
 * dispatcher. The two fixed queries build their SQL with ShoppingCenterArticleSqlBuilder, sorted
 * by id in descending order, and pass it to getArticles. getArticles walks the returned cursor and
 * turns one article out of each row. When a caller passes an interferer, each row first gets its
 * own empty attribute map. The row is converted with that map, and then the interferer is called
 * with a modifier that wraps the same cursor and map.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.article

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.ShoppingCenterArticleSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle
import pl.norririo.treespot.guideCommon.shoppingCenter.article.repository.ShoppingCenterArticleRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlShoppingCenterArticleRepository(private val simpleLoader: SimpleLoader) : ShoppingCenterArticleRepository {

    override suspend fun getAllArticles(): List<ShoppingCenterArticle> = withContext(DispatcherProvider.io) {
        // Has no filter, so every article comes back, highest id first.
        val sql = ShoppingCenterArticleSqlBuilder().withSimple().sortById { SortOption.DESC(it) }.buildSql()
        getArticles(sql)
    }

    override suspend fun getArticles(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?): List<ShoppingCenterArticle> =
        withContext(DispatcherProvider.io) {
            val cursor = simpleLoader.simpleLoad(sql)
            // A null cursor gives an empty list, not an error, so callers cannot tell "no rows"
            // from "no cursor".
            if (cursor == null) {
                emptyList()
            } else {
                // use closes the cursor even if converting a row throws partway through the loop.
                cursor.use {
                    val list = mutableListOf<ShoppingCenterArticle>()
                    // moveToNext starts before the first row, so an empty cursor skips the loop
                    // and yields an empty list.
                    while (cursor.moveToNext()) {
                        val article = createArticleWithAttributesFromCursor(requestInterferer, cursor)
                        list.add(article)
                    }
                    list
                }
            }
        }

    override suspend fun getArticlesForStore(storeId: StoreId): List<ShoppingCenterArticle> = withContext(DispatcherProvider.io) {
        // Keeps only rows whose store id equals storeId.rawValue, with the same descending id
        // order as getAllArticles.
        val sql = ShoppingCenterArticleSqlBuilder().withSimple().filterByStoreId { FilterOption.EQ(it, storeId.rawValue) }.sortById { SortOption.DESC(it) }.buildSql()
        getArticles(sql)
    }

    private fun createArticleWithAttributesFromCursor(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
        cursor: Cursor
    ): ShoppingCenterArticle {

        // Built fresh for each row, so attributes from one article never carry into the next.
        val customAttributes = getCustomAttributes(requestInterferer)
        val article = convertCursorToArticle(cursor, customAttributes)

        // customAttributes is non-null exactly when requestInterferer is. The interferer runs
        // after conversion, while the cursor still sits on this row.
        if (requestInterferer != null && customAttributes != null) {
            executeInterferer(requestInterferer, customAttributes, cursor)
        }

        return article
    }

    private fun convertCursorToArticle(cursor: Cursor, customAttributes: java.util.HashMap<String, Any>?): ShoppingCenterArticle {
        val cursorPrimitivesReader = CursorPrimitivesReader(cursor)
        return PrimitivesShoppingCenterArticleConverter.convert(cursorPrimitivesReader, customAttributes)
    }

    // Custom attributes are only collected when an interferer is given
    private fun getCustomAttributes(requestInterferer: ((PrimitivesModifier) -> Unit)?) =
        requestInterferer?.let { HashMap<String, Any>() }

    private fun executeInterferer(
        requestInterferer: ((PrimitivesModifier) -> Unit),
        attributeKeys: HashMap<String, Any>,
        cursor: Cursor
    ) {
        requestInterferer.invoke(
            CursorPrimitivesModifier(
                cursor = cursor, attributes = attributeKeys
            )
        )
    }
}
