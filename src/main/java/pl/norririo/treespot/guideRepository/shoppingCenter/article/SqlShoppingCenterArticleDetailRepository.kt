/*
 * Loads one shopping-centre article's details by id. It builds an id-filtered SQL query, runs it
 * on the IO dispatcher, and maps the first result row into a ShoppingCenterArticleDetail through a
 * cursor-backed reader.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.article

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.ShoppingCenterArticleSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticleDetail
import pl.norririo.treespot.guideCommon.shoppingCenter.article.repository.ShoppingCenterArticleDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlShoppingCenterArticleDetailRepository(
    private val simpleLoader: SimpleLoader
) : ShoppingCenterArticleDetailRepository {

    override suspend fun getArticleDetail(
        itemId: ItemId
    ): ShoppingCenterArticleDetail {
        return withContext(DispatcherProvider.IO) {

            // The query must select every column the detail converter reads, under the same names,
            // and match rows whose id equals itemId's raw value.
            val sql = ShoppingCenterArticleSqlBuilder()
                .withAll()
                .filterById { FilterOption.EQ(it, itemId.rawValue) }
                .buildSql()

            // A null cursor throws. use closes the cursor even if mapping throws.
            simpleLoader.simpleLoad(sql)!!.use { cursor ->
                cursor.moveToFirst()
                createArticleDetailFromCursor(cursor)
            }
        }
    }

    /**
     * The reader wraps the cursor at its current position, so the caller must position the cursor
     * first.
     */
    private fun createArticleDetailFromCursor(cursor: Cursor): ShoppingCenterArticleDetail {
        val primitivesReader = CursorPrimitivesReader(cursor)
        return PrimitivesShoppingCenterArticleDetailConverter().convert(primitivesReader)
    }
}
