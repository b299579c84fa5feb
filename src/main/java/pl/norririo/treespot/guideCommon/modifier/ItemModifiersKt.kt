/*
 * Wraps item modifiers in an ItemModifiers parcelable stored under one Bundle key.
 */
@file:JvmName("ItemModifiersKt")

package pl.norririo.treespot.guideCommon.modifier

import android.os.Bundle

fun Bundle.putItemModifiers(vararg modifiers: ItemModifier): Bundle {
    return putItemModifiers(modifiers.toList())
}

fun Bundle.putItemModifiers(modifiers: List<ItemModifier>): Bundle {
    putParcelable("itemModifiers", ItemModifiers(modifiers))
    return this
}

/**
 * Returns null when nothing was stored under that key.
 */
fun Bundle.getItemModifiers(): ItemModifiers? {
    return getParcelable("itemModifiers")
}
