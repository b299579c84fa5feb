/*
 * Joins the positionable-item and event contracts into one memberless type.
 */
package pl.norririo.treespot.guideCommon.event

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.treespotCommon.baseItem.Eventable

interface BasePositionableEvent : BasePositionableItem, Eventable
