/*
 * Turns requested slugs into loaded pages. Each new slug builds a SQL query that filters pages by
 * that slug and includes content and name, and the repository fetches and converts the result. The
 * BehaviorSubject keeps the latest slug for late subscribers, and a slug equal to the previous one
 * is skipped.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

open class WebViewScreenViewModel : RxViewModel() {

    val pageRepository = PageRepository(PageConverter())
    private val pageSubject: Subject<String> = BehaviorSubject.create()
    private val pageSqlBuilder = PageSqlBuilder()

    /**
     * Each subscriber runs its own chain, so two subscribers each run the query.
     */
    val pageEmitter: Observable<Page> =
        pageSubject
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .map { slug ->
                pageSqlBuilder.filterBySlug { FilterOption.EQ(it, slug) }
                    .withContent()
                    .withName()
                    .buildSql(false)
            }
            .flatMapSingle {
                // An error from this Single ends the whole stream for that subscriber.
                pageRepository.getAndConvertItem(it)
            }


    /**
     * The slug is pushed first, and the shared pageEmitter is returned for the caller to subscribe
     * to.
     */
    fun loadPageBySlug(slug: String) = pageSubject.onNext(slug).let { pageEmitter }
}
