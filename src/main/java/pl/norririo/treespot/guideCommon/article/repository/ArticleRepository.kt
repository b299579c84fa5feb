/*
 * A contract for suspending article fetches, either one by item id or many by raw SQL. Each call
 * can take a callback that receives a PrimitivesModifier to adjust the request.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ArticleRepository {
    suspend fun getArticle(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)? = null): Article

   suspend fun getArticles(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<Article>
}
