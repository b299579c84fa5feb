/*
 * Exposes an AbstractSimpleItem's add, modify and expire dates as nullable properties stored in
 * its customAttributes map, each under its own fixed key, so reads and writes go straight through
 * that map.
 */
package pl.norririo.framework.guide.entities.abstractEntities.extensionValues

import java.util.Date

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * The safe cast makes a missing key and a non-Date value under the key both read as null.
 */
var AbstractSimpleItem.dateAdd:Date?
    get() = customAttributes["item.date_add"] as? Date
    set(value) {
        // Assigning null removes the key rather than storing null, so later reads see it as
        // absent.
        if (value != null) customAttributes["item.date_add"] = value else customAttributes.remove("item.date_add")
    }

var AbstractSimpleItem.dateModify:Date?
    get() = customAttributes["item.date_modify"] as? Date
    set(value) {
        if (value != null) customAttributes["item.date_modify"] = value else customAttributes.remove("item.date_modify")
    }

var AbstractSimpleItem.dateExpire:Date?
    get() = customAttributes["item.date_expire"] as? Date
    set(value) {
        if (value != null) customAttributes["item.date_expire"] = value else customAttributes.remove("item.date_expire")
    }
