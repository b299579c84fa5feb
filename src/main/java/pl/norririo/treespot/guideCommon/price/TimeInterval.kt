/*
 * Pairs an optional start and end date; either may be null.
 */
package pl.norririo.treespot.guideCommon.price

import java.util.Date

data class TimeInterval(
    val dateStart: Date?,
    val dateEnd: Date?
)
