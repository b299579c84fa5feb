/*
 * Turns repository query results into observable screen states for quest lists and single quests.
 * Callers push a QuestSqlBuilder through loadQuests or loadQuest. The matching creator then emits
 * results, which lazily built streams wrap into progress, success and failure models, replay to
 * late subscribers, and unwrap into plain quests or quest-and-play pairs. List items take the
 * state of their saved play, and putCustomQuests injects a list model directly. onDatabaseChange
 * pushes the queries again so that subscribers get reloaded data.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseModel

abstract class AbstractQuestViewModel : RxViewModel() {

    /**
     * Both repositories are open vals, and the emitters read them only on first access.
     */
    open val repository = QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter())))
    open val questPlayRepository = QuestPlayRepository(QuestDatabaseManager, QuestPlayConverter())

    val questSubject: BehaviorSubject<ListScreenModel<Quest>> = BehaviorSubject.create()

    /**
     * Built on first access. It starts with InProgress and turns an error into a Failure that ends
     * the stream. replay(1) hands the latest model to each new subscriber, and autoConnect(1)
     * connects on the first subscription and stores the disposable in compositeDisposable. Because
     * questSubject is merged in, a custom list pushed there is emitted alongside repository
     * results.
     */
    val questListModelEmitter: Observable<out ListScreenModel<Quest>> by lazy {
        repository.questListCreator.observable
            .map {
                // copy the saved play state onto each quest
                it.map { quest ->
                    val play = questPlayRepository.findQuestPlayByQuestId(quest.id)
                    // A quest without a saved play keeps the state it came with.
                    if (play != null) {
                        quest.state = play.state
                    }
                    quest
                }
            }
            .map { ListScreenModel.Loaded(it) as ListScreenModel<Quest> }
            .mergeWith(questSubject)
            .startWith(ListScreenModel.InProgress())
            .onErrorReturn { ListScreenModel.Failure(it) }
            .replay(1)
            .autoConnect(1) { compositeDisposable.add(it) }
    }

    /**
     * The push result is discarded. The caller gets the shared emitter, so existing subscribers
     * also receive the new list.
     */
    internal open fun loadQuests(sqlBuilder: QuestSqlBuilder) =
        repository.questListCreator.pushToRelay(sqlBuilder).let { questListModelEmitter }

    internal open fun loadQuest(
        id: Int,
        sqlBuilder: QuestSqlBuilder = QuestSqlBuilder().withAll()
    ): Observable<out ResponseModel<Quest>> {
        // Adds the id filter to the given builder, so a caller's builder is modified in place. The
        // default is a fresh builder on each call.
        sqlBuilder.filterById { FilterOption.EQ(it, id) }
        return repository.questCreator
            .pushToRelay(sqlBuilder)
            .let { questModelEmitter }
    }

    /**
     * The model goes straight to subscribers of questListModelEmitter, bypassing the repository
     * and the play-state copy.
     */
    open fun putCustomQuests(list: ListScreenModel<Quest>) = questSubject.onNext(list)

    val questModelEmitter: Observable<out ResponseModel<Quest>> by lazy {
        repository.questCreator.observable
            .map { ResponseModel.Success(it) as ResponseModel<Quest> }
            .startWith(ResponseModel.InProgress())
            .onErrorReturn(AbstractQuestViewModelQuestModelEmitterClosure2x2)
            .replay(1)
            .autoConnect(1, AbstractQuestViewModelQuestModelEmitterClosure2x3(this))
    }

    /**
     * Passes on only the data of Loaded models. InProgress and Failure produce no item, so
     * subscribers see only lists.
     */
    val questListEmitter: Observable<List<Quest>> by lazy {
        questListModelEmitter.flatMap {
            when (it) {
                is ListScreenModel.Loaded -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    /**
     * Unwraps Success models into quests, and both pair emitters are built from it. Any other
     * model produces no item.
     */
    private val questEmitter: Observable<Quest> by lazy {
        questModelEmitter.flatMap {
            when (it) {
                is ResponseModel.Success -> Observable.just(it.data)
                else -> Observable.empty()
            }
        }
    }

    val questWithPlayEmitter: Observable<Pair<Quest, QuestPlay>> by lazy {
        questEmitter.map(AbstractQuestViewModelQuestWithPlayEmitterClosure2x1(this))
    }

    val questWithPlayCreationEmitter: Observable<Pair<Quest, QuestPlay>> by lazy {
        questEmitter.map(
            AbstractQuestViewModelQuestWithPlayCreationEmitterClosure2x1(this)
        )
    }

    /**
     * Each subscription takes a single value from the creator's subject and pushes it back to the
     * relay, so that query runs again. List and single-quest queries are handled separately.
     */
    override fun onDatabaseChange() {
        super.onDatabaseChange()
        // push the last queries again so the data is reloaded
        compositeDisposable.add(repository.questListCreator
            .subject
            .take(1)
            .subscribe { sqlBuilder ->
                repository.questListCreator.pushToRelay(sqlBuilder)
            })
        compositeDisposable.add(repository.questCreator
            .subject
            .take(1)
            .subscribe { sqlBuilder ->
                repository.questCreator.pushToRelay(sqlBuilder)
            })
    }

}
