/*
 * Pairs writers and readers of extra item attributes. Each put extension adds a value under a
 * file-private key through PrimitivesModifier, and the matching get extension reads that same key
 * back from a String-keyed map.
 */
@file:JvmName("CustomAttributesExtensionKt")

package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import java.util.Date

private const val phoneAttribute = "phoneAttribute"

fun PrimitivesModifier.putPhone(phone: String) = add(phoneAttribute, phone)

/**
 * The as? cast makes a missing key, or a value of another type, yield null instead of throwing.
 */
fun Map<String, Any>.getPhone(): String? = this[phoneAttribute] as? String?

private const val parentIdAttribute = "parentIdAttribute"

fun PrimitivesModifier.putParentId(id: ItemId) = add(parentIdAttribute, id)

fun Map<String, Any>.getParentId(): ItemId? = this[parentIdAttribute] as? ItemId?

private const val plannerAttribute = "plannerAttribute"

fun PrimitivesModifier.putIsInPlanner(isInPlanner: Boolean) = add(plannerAttribute, isInPlanner)

/**
 * Unlike the other readers, this never returns null: an absent or non-Boolean value reads as
 * false.
 */
fun Map<String, Any>.getIsInPlanner(): Boolean = this[plannerAttribute] as? Boolean ?: false


private const val dateAddAttribute = "dateAdd"

fun PrimitivesModifier.putDateAdd(dateAdd: Date) = add(dateAddAttribute, dateAdd)

/**
 * Reads the key written by putDateAdd, even though the word order of the names differs.
 */
fun Map<String, Any>.getAddDate(): Date? = this[dateAddAttribute] as? Date?


private const val dateModifyAttribute = "dateModify"

fun PrimitivesModifier.putDateModify(dateModify: Date) = add(dateModifyAttribute, dateModify)

fun Map<String, Any>.getDateModify(): Date? = this[dateModifyAttribute] as? Date?


private const val categoryNameAttribute = "categoryName"

fun PrimitivesModifier.putCategoryName(categoryName: String) = add(categoryNameAttribute, categoryName)

fun Map<String, Any>.getCategoryName(): String? = this[categoryNameAttribute] as? String?
