/*
 * Turns SqlBuilder queries pushed into two relays into quest levels read from the quest database.
 * Each relay builds the SQL text, logs it, and converts the rows through the repository's
 * converter. One relay emits lists, the other single levels.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestLevelConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * A different Converter can be passed in; otherwise QuestLevelConverter maps the rows.
 */
class QuestLevelRepository(converter: Converter<QuestLevel> = QuestLevelConverter()):
    Repository<QuestLevel>(converter, QuestDatabaseManager){


    /**
     * flatMapSingle lets several queries run at once, so lists may arrive in a different order
     * than their builders were pushed.
     */
    val questLevelListCreator: BiRxRelay<SqlBuilder, List<QuestLevel>> = BiRxRelay { sqlBuilderObservable ->
        sqlBuilderObservable
            .map { it.buildSql() }
            .doOnNext { println("Loading quest level list by $it") }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { getAndConvertItems(it) }
    }
    /**
     * Same pipeline as the list relay, but each query yields exactly one converted QuestLevel.
     */
    val questLevelCreator: BiRxRelay<SqlBuilder, QuestLevel> = BiRxRelay { sqlBuilderObservable ->
        sqlBuilderObservable
            .map { it.buildSql() }
            .subscribeOn(Schedulers.io())
            .doOnNext { println("Loading one quest level by $it") }
            .flatMapSingle { getAndConvertItem(it) }
    }
}
