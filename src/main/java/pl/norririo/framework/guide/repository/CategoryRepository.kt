/*
 * Loads item categories from the Treespot database as reactive streams, either as flat lists or
 * with each category paired with its child categories. Callers push SQL builders into one of two
 * relays, and each builder's SQL is run on the IO scheduler and converted into ItemCategory
 * objects. For the child variant, a child query is built for each loaded category and run
 * synchronously, and the result is reshaped into ItemCategoryWithChilds. The listCreator and
 * listWithChildCreator properties expose the results of the two relays.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

@Deprecated("Use ItemCategoryRepository")
class CategoryRepository(
    converter: Converter<ItemCategory> = ItemCategoryConverter(),
    private val sqlBuilder: CategorySqlBuilder = CategorySqlBuilder()
) : Repository<ItemCategory>(
    converter,
    TreespotDatabaseManager) {


    /**
     * Each SqlBuilder pushed in becomes one converted list; flatMapSingle does not keep request
     * order, so overlapping requests may complete out of order.
     */
    val categorySubjectRelay: BiRxRelay<SqlBuilder, List<ItemCategory>> =
        BiRxRelay { subject ->
            subject
                .subscribeOn(Schedulers.io())
                .map { sql -> sql.buildSql(false) }
                .flatMapSingle { getAndConvertItems(it) }

        }


    /**
     * Builds its query from the shared sqlBuilder field, not a fresh builder, and returns a cold
     * Single that runs only when subscribed.
     */
    fun loadByItemId(itemId: Int): Single<List<ItemCategory>> {
        return sqlBuilder
            .withName()
            .filterByItemId(CategoryRepositoryLoadByItemIdSqlClosure(itemId))
            .buildSql(false)
            .let { getAndConvertItems(it) }
    }


    /**
     * Same pipeline as categorySubjectRelay, plus a child lookup for every loaded category, done
     * synchronously inside map.
     */
    val categoryWithChildRelay: BiRxRelay<SqlBuilder, List<ItemCategoryWithChilds>> =
        BiRxRelay { subject ->
            subject
                .subscribeOn(Schedulers.io())
                .map { sql -> sql.buildSql(false) }
                .doOnNext {
                    println("PTTK_ DEBUG REQUEST ARRIVED $it on $this")
                }
                .flatMapSingle { getAndConvertItems(it) }
                .doOnNext {
                    println("PTTK_ DEBUG CATEGORIES CONVERTED $it")
                }
                .map { loadChildrenForCategories(it) }
        }

    /**
     * Emits one ItemCategoryWithChilds per result rather than a single list; the shape depends on
     * checkIfFlat.
     */
    fun getAndConvertCategoriesWithChild(rawSql: RawSql):
            Observable<ItemCategoryWithChilds> {
        return loader
            .load({ converter.fastConvertToList(it) }, rawSql)
            .subscribeOn(Schedulers.io())
            .flatMapObservable { checkIfFlat(it) }
    }

    private fun checkIfFlat(list: List<ItemCategory>): Observable<ItemCategoryWithChilds> {
        return when {
            // With exactly one category, its children are loaded and passed to the concat step; an
            // empty list takes the else branch and emits nothing.
            list.size == 1 -> Observable.just(list[0])
                .flatMapSingle {
                    loader
                        .load({ converter.fastConvertToList(it) }, createSqlForChilds(it))
                }.concatMap(CategoryRepositoryCheckIfFlatClosure2)
            else ->
                Observable.fromIterable(list)
                    .map {
                        // Each category is paired with its pending child query so the mapping step
                        // still knows which parent the children belong to.
                        loader.load(CategoryRepositoryCheckIfFlatClosure3x1(this), createSqlForChilds(it)) to it
                    }.flatMapSingle { pair ->
                        pair.first.map(CategoryRepositoryCheckIfFlatClosure4x1(this, pair))
                    }
        }
    }

    /**
     * With exactly one child, the child itself stands alone with no children; with zero or
     * several, the parent keeps the list, which may be empty.
     */
    internal fun checkIfSingle(list: List<ItemCategory>, parent: ItemCategory) = when (list.size) {
        1 -> ItemCategoryWithChilds(list[0], emptyList())
        else -> ItemCategoryWithChilds(parent, list)
    }

    /**
     * Child query: categories whose parent is the given one, filtered by public app and sorted by
     * sequence.
     */
    private fun createSqlForChilds(parent: ItemCategory): RawSql {
        return CategorySqlBuilder()
            .withName()
            .withType()
            .withParentId()
            .sortBySequence(CategoryRepositoryCreateSqlForChildsClosure)
            .filterByParentId(CategoryRepositoryCreateSqlForChildsClosure2(parent))
            .filterByPublicApp(CategoryRepositoryCreateSqlForChildsClosure3)
            .buildSql(false)
    }

    // A lone category is replaced by its children; otherwise each category keeps its children,
    // or is replaced by its only child.
    internal fun loadChildrenForCategories(list: List<ItemCategory>): List<ItemCategoryWithChilds> {
        return when (list.size) {
            1 -> loader
                .simpleLoadList({ converter.fastConvertToList(it) }, createSqlForChilds(list[0]))
                .map { ItemCategoryWithChilds(it, emptyList()) }
            else -> list.map { category ->
                val childs = loader
                    .simpleLoadList({ converter.fastConvertToList(it) }, createSqlForChilds(category))
                // Worked cases: a category with 3 children keeps all 3; a category with 0 children
                // stays itself with an empty list; one child replaces its parent.
                when (childs.size) {
                    1 -> ItemCategoryWithChilds(childs[0], emptyList())
                    else -> ItemCategoryWithChilds(category, childs)
                }
            }
        }
    }

    /**
     * Both observables come straight from the relays, so they emit only after SQL builders are
     * pushed in.
     */
    val listWithChildCreator: Observable<List<ItemCategoryWithChilds>> =
        categoryWithChildRelay.observable
    val listCreator: Observable<List<ItemCategory>> =
        categorySubjectRelay.observable
}
