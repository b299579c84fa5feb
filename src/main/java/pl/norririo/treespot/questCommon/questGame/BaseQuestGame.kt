/*
 * Combines the identity, position, name and photo contracts into one quest game type, keyed by
 * QuestGameId.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BaseQuestGame : IdentifiableEntity, Positionable, Named, Photographed {
    /**
     * Typing the id as QuestGameId keeps it from being mixed up with other kinds of id.
     */
    val id: QuestGameId
}
