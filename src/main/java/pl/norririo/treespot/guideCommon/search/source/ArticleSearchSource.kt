/*
 * Supplies article search results to the CachedSearchSource base through two overrides.
 * loadEntities builds an SQL query limited to the ARTICLE category type and fetches the matching
 * rows through ArticleRepository. mapToSearchResult turns each Article into a SearchResultArticle.
 * The nested Factory keeps the same repository and fallback photo, and each create call builds a
 * new source from them.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle

class ArticleSearchSource(val articleRepository: ArticleRepository, val noPhoto: Photo) : CachedSearchSource<Article>() {
    override suspend fun mapToSearchResult(entity: Article): SearchResult {
        // noPhoto is passed to getPhoto as its fallback argument, and the image is requested at
        // medium size.
        return SearchResultArticle(
            id = entity.id,
            name = entity.name,
            photo = entity.getPhoto(ImageSize.MEDIUM, noPhoto)
        )
    }

    override suspend fun loadEntities(): MutableList<Article> {
        // Only rows whose type equals CategoryType.ARTICLE are selected, on top of the simple
        // column set.
        val sql = ItemSqlBuilder()
            .withSimple()
            .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
            .buildSql()
        // The repository result is copied into the MutableList that the override signature
        // requires.
        return articleRepository.getArticles(sql).toMutableList()
    }

    class Factory(
        val articleRepository: ArticleRepository,
        val noPhoto: Photo
    ) : SourceFactory {
        override fun create(): SearchSource {
            return ArticleSearchSource(articleRepository, noPhoto)
        }
    }
}
