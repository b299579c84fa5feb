/*
 * Loads lists of items reactively. A query builder and flag pushed through loadItems become SQL on
 * the IO scheduler, are run and converted, then merged with results of raw SQL pushed into
 * sqlRelay. Each merged list goes through collectionFilterer. listCreator wraps those lists as
 * Loaded screen models, mixes in models pushed by putListScreenModel, and starts with InProgress.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ItemRepository<T : AbstractSimpleItem>(converter: Converter<T>) :
    TreespotRepository<T>(converter) {

    /**
     * Starts with an empty collection. Each list reaching builderRelay is handed to it, and its
     * return value is what builderRelay emits.
     */
    val collectionFilterer: Filterer.OnCollection<T> by lazy {
        Filterer.OnCollection<T>(emptyList())
    }
    val entitySorter: EntitySorter<T> by lazy {
        EntitySorter<T>()
    }

    /**
     * concatMap runs one query at a time in push order, so results never interleave or reorder.
     */
    internal val sqlRelay =
        BiRxRelay<RawSql, List<T>>(observableCreator = { observable ->
            observable.concatMap { sql -> getAndConvertItems(sql).toObservable() }
        })

    /**
     * The pair's Boolean goes straight to buildSql. doOnError only prints, so the error still
     * reaches listCreator.
     */
    val builderRelay =
        BiRxRelay<Pair<SqlBuilder, Boolean>, List<T>>(
            observableCreator = { tIntPairObservable ->
                tIntPairObservable.subscribeOn(Schedulers.io())
                    .map { it.first.buildSql(it.second) }
                    .doOnNext { println("Load item list with SQL $it") }
                    .concatMap { sql -> getAndConvertItems(sql).toObservable() }
                    .doOnError { it.printStackTrace() }
                    .mergeWith(sqlRelay.observable)
                    .map { collectionFilterer.setCollectionAndFilter(it) }
            }
        )

    val customListRelay =
        RxRelay<ListScreenModel<T>>()

    /**
     * The cast widens Loaded so it merges with customListRelay's type. onErrorReturn emits one
     * Failure and then ends the stream.
     */
    val listCreator =
        builderRelay.observable
            .observeOn(Schedulers.io())
            .concatMap { Observable.just(it) }
            .map { ListScreenModel.Loaded(it) as ListScreenModel<T> }
            .mergeWith(customListRelay.observable)
            .onErrorReturn { ListScreenModel.Failure(it) }
            .startWith(ListScreenModel.InProgress())

    fun loadItems(
        sqlBuilder: SqlBuilder,
        clearBuilder: Boolean = false
    ): Observable<List<T>> {
        // The returned observable is the relay's shared output, so it also carries results of
        // other pushes and raw SQL.
        builderRelay.pushToRelay(sqlBuilder to clearBuilder)

        return builderRelay.observable
    }

    fun putListScreenModel(list: ListScreenModel<T>) {
        customListRelay.pushToRelay(list)
    }
}
