/*
 * Loads the full detail of a single item on the IO dispatcher. It runs one SQL query for the item
 * row and three repository lookups for multimedia, categories and parameter values, all keyed by
 * the same ItemId. The cursor is opened first and stays open while the lookups run. Their results
 * and the cursor row then go to PrimitivesArticleDetailConverter, and use closes the cursor once
 * the ArticleDetail is built.
 */
package pl.norririo.treespot.guideRepository.article

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlArticleDetailRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val simpleLoader: SimpleLoader,
    private val parameterRepository: ParameterRepository
) : ArticleDetailRepository {

    override suspend fun getArticleDetail(itemId: ItemId): ArticleDetail {
        return withContext(DispatcherProvider.IO) {
            // The filter is an equality on the raw id, so the query returns only rows with that
            // id, and just the first of them is read.
            val sql = ItemSqlBuilder().withAllForItem().filterById {
                FilterOption.EQ(it, itemId.rawValue)
            }.buildSql()
            // A null cursor ends the call with a NullPointerException. use closes the cursor
            // afterwards, also when a later lookup or the conversion throws.
            simpleLoader.simpleLoad(sql)!!.use { cursor ->
            cursor.moveToFirst()
            // The three lookups run inside the use block, so the cursor stays open until they and
            // the conversion finish.
            val multimediaList: List<ItemMultimedia> = itemMultimediaRepository.get(itemId)
            val categories: List<Category.Child> = categoryRepository.getCategoriesOf(itemId)
            val params: List<ParameterValue> = parameterRepository.getValuesForItem(itemId)
            // The converter reads whatever row the cursor is on, which is the first row after the
            // moveToFirst above.
            createArticleDetailFromCursor(
                cursor,
                multimediaList,
                categories,
                params
            )
            }
        }
    }

    private fun createArticleDetailFromCursor(
        cursor: Cursor,
        multimediaList: List<ItemMultimedia>,
        categories: List<Category.Child>,
        params: List<ParameterValue>
    ): ArticleDetail {
        // The reader wraps the cursor at its current position, so only that single row is
        // converted.
        val reader = CursorPrimitivesReader(cursor)
        return PrimitivesArticleDetailConverter(
            categories,
            multimediaList,
            params
        ).convert(reader)
    }
}
