/*
 * Loads articles for a list screen and publishes them as view state. Load requests pass a modifier
 * list to inHandler, which builds SQL from a builder limited to the article category type and
 * passes it to loadItemsAsync. loadItems then queries the repository, applies the current
 * modifiers to the returned list through outHandler, and posts a PlacesLoaded result. The init
 * block folds each result into the previous state through scanMap, starting from
 * ArticleListViewState().
 */
package pl.norririo.treespot.appGuide.article.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class ArticleListViewModel(
    private val repository: ArticleRepository,
) : SqlItemListViewModel<Article, ItemSqlBuilder>() {

    /**
     * Holds the results posted by loadItems, which the init block maps into view state.
     */
    private val resultData = MutableLiveData<ArticleListViewResult>()

    /**
     * Kept private so callers observe only the read-only stateData.
     */
    private val mutableStateData = MediatorLiveData<ArticleListViewState>()

    val stateData: LiveData<ArticleListViewState> = mutableStateData

    /**
     * Applies modifiers to the already-queried list in memory, after the SQL step.
     */
    private val outHandler = ListItemModifierHandler<Article>()

    /**
     * Gets a fresh builder from createNewSqlBuilder for each build, so no filter carries over from
     * a previous load.
     */
    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = this::createNewSqlBuilder,
        load = { sql ->
            loadItemsAsync(sql)
        }
    )

    /**
     * Both load functions start from this weight sort; the category load appends to it.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(
        ItemModifier.Sort.Weight(false)
    )

    init {
        with(mutableStateData) {
            // Each new result is combined with the last state, seeded by the default loading
            // state.
            scanMap(ArticleListViewState(), resultData) { lastState, result ->
                mapResultToViewState(lastState, result)
            }
        }
    }

    /**
     * Every query is limited to items of type CategoryType.ARTICLE.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder()
            .filterByType {
                FilterOption.EQ(it, CategoryType.ARTICLE)
            }.withSimple()


    fun loadAll() {
        executeOnce("loadAll") {
            loadWithModifiers(defaultModifiers)
        }
    }

    fun loadByCategoryIds(categoryIds: List<Int>) {
        executeOnce("loadByCategoryId") {
            launch {
                // For example, categoryIds [3, 7] gives the modifiers [Sort.Weight(false),
                // CategoryIds([3, 7])].
                loadWithModifiers(
                    defaultModifiers +
                            listOf(ItemModifier.CategoryIds(categoryIds))
                )
            }
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val places = repository.getArticles(sql)

        // The modifiers are read when the query returns, not when the load started.
        val mapped = outHandler.handle(
            modifiers = getCurrentModifiers(),
            currentItems = places
        )

        resultData.changeValue(
            ArticleListViewResult.PlacesLoaded(
                article = mapped
            )
        )
    }

    private fun mapResultToViewState(
        lastState: ArticleListViewState,
        result: ArticleListViewResult
    ): ArticleListViewState =
        result.toViewState(lastState)
}
