/*
 * Combines a guide item and a position in one type.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BasePositionableItem : BaseItem, Positionable
