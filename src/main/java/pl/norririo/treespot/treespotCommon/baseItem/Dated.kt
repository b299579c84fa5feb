/*
 * Exposes two optional dates, dateAdd and dateModify, and either may be null.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import java.util.Date

interface Dated{
    val dateAdd: Date?

    val dateModify: Date?
}
