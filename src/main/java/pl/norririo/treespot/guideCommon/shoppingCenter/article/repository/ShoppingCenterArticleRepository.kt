/*
 * Declares suspending queries that return shopping center articles as lists: every article,
 * articles picked by a RawSql query, or those of one store.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ShoppingCenterArticleRepository {
    suspend fun getAllArticles(): List<ShoppingCenterArticle>

    /**
     * requestInterferer defaults to null, so callers may pass only the RawSql; otherwise it
     * receives a PrimitivesModifier.
     */
    suspend fun getArticles(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<ShoppingCenterArticle>

    suspend fun getArticlesForStore(storeId: StoreId): List<ShoppingCenterArticle>
}
