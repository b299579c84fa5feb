/*
 * Exposes quest tasks from the repository as reactive loading-state streams for a screen.
 * loadQuestTasks and loadQuestTask push a QuestTaskSqlBuilder to a repository creator, and results
 * arrive on a shared, replayed emitter as Loaded or Success, after an initial InProgress. Lists
 * from putCustomQuestTasks join the list stream, the plain emitters strip the wrappers, and
 * onDatabaseChange pushes a builder from each creator's subject again.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestTaskViewModel : RxViewModel() {

    open val repository = QuestTaskRepository(QuestTaskConverter())

    /**
     * Holds lists given to putCustomQuestTasks; they reach subscribers only through
     * questTaskListModelEmitter.
     */
    private val questTaskSubject = BehaviorSubject.create<ListScreenModel<QuestTask>>()

    val questTaskListModelEmitter: Observable<out ListScreenModel<QuestTask>> by lazy {
        // Built on first access. replay(1) with autoConnect(1) connects upstream at the first
        // subscriber and gives later subscribers the latest model; the connection goes into
        // compositeDisposable. onErrorReturn follows the merge, so an error ends the whole stream,
        // custom lists included, with one Failure.
        repository.questTaskListCreator.observable
            .map { ListScreenModel.Loaded(it) as ListScreenModel<QuestTask> }
            .mergeWith(questTaskSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn { ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    val questTaskModelEmitter: Observable<out ResponseModel<QuestTask>> by lazy {
        repository.questTaskCreator.observable
            .map { ResponseModel.Success(it) as ResponseModel<QuestTask> }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn { ResponseModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    val questTaskListEmitter: Observable<List<QuestTask>> by lazy {
        questTaskListModelEmitter
            .flatMap {
                // InProgress and Failure are dropped, so only loaded lists pass.
                when (it) {
                    is ListScreenModel.Loaded -> Observable.just(it.data)
                    else -> Observable.empty()
                }
            }
    }

    val questTaskEmitter: Observable<QuestTask> by lazy {
        questTaskModelEmitter
            .flatMap {
                when (it) {
                    is ResponseModel.Success -> Observable.just(it.data)
                    else -> Observable.empty()
                }
            }
    }

    internal open fun loadQuestTasks(sqlBuilder: QuestTaskSqlBuilder): Observable<out ListScreenModel<QuestTask>> {
        repository.questTaskListCreator.pushToRelay(sqlBuilder)
        return questTaskListModelEmitter
    }

    internal open fun loadQuestTask(
        id: Int,
        sqlBuilder: QuestTaskSqlBuilder = QuestTaskSqlBuilder().withAll()
    ): Observable<out ResponseModel<QuestTask>> {
        // The id filter is added to the builder itself, so a caller's builder comes back changed.
        sqlBuilder.filterById { FilterOption.EQ(it, id) }
        repository.questTaskCreator.pushToRelay(sqlBuilder)
        return questTaskModelEmitter
    }

    open fun putCustomQuestTasks(list: ListScreenModel<QuestTask>) {
        questTaskSubject.onNext(list)
    }

    override fun onDatabaseChange() {
        super.onDatabaseChange()

        // take(1) reads one builder from the subject, pushes it through pushToRelay again, then
        // ends the subscription.
        compositeDisposable.add(
            repository.questTaskListCreator.subject
                .take(1)
                .subscribe {
                    repository.questTaskListCreator.pushToRelay(it)
                }
        )

        compositeDisposable.add(
            repository.questTaskCreator.subject
                .take(1)
                .subscribe {
                    repository.questTaskCreator.pushToRelay(it)
                }
        )
    }

}
