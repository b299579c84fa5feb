package pl.norririo.treespot.guideCommon.modifier

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing a collection of item modifiers.
 *
 * @property modifiers list of [ItemModifier] instances.
 */
data class ItemModifiers(
    val modifiers: List<ItemModifier>
) : Parcelable {

    /**
     * Retrieves the first [ItemModifier.Category] instance from the list of
     * modifiers.
     *
     * @return The first `ItemModifier.Category` instance, or null if none exists.
     */
    fun getCategoryModifier(): ItemModifier.Category? {
        return modifiers.filterIsInstance<ItemModifier.Category>()
            .firstOrNull()
    }

    /**
     * Retrieves the first [ItemModifier.CategoryIds] instance from the list of
     * modifiers.
     *
     * @return The first `ItemModifier.CategoryIds` instance, or null if none exists.
     */
    fun getCategoryIdModifier(): ItemModifier.CategoryIds? {
        return modifiers.filterIsInstance<ItemModifier.CategoryIds>()
            .firstOrNull()
    }

    /**
     * Retrieves the first [ItemModifier.ExcludeCategoryIds] instance from the list of
     * modifiers.
     *
     * @return The first `ItemModifier.ExcludeCategoryIds` instance, or null if none exists.
     */
    fun getExcludeCategoryIdsModifier(): ItemModifier.ExcludeCategoryIds? {
        return modifiers.filterIsInstance<ItemModifier.ExcludeCategoryIds>()
            .firstOrNull()
    }

    // True when nothing remains after removing the first category-related modifiers.
    fun hasCategoryRelatedOnly(): Boolean {
        val categoryRelated = setOfNotNull(
            getCategoryIdModifier(),
            getCategoryModifier(),
            getExcludeCategoryIdsModifier()
        )
        // minus drops every element equal to one in the set, so duplicates of those modifiers go
        // too. An empty list gives true.
        return modifiers.minus(categoryRelated).isEmpty()
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The count goes first because createFromParcel reads it to know how many entries follow.
        // Both sides must keep this layout.
        writeInt(modifiers.size)
        modifiers.forEach {
            @Suppress("WrongConstant")
            writeParcelable(it, flags)
        }
    }

    class Creator : Parcelable.Creator<ItemModifiers> {
        override fun createFromParcel(parcel: Parcel): ItemModifiers = with(parcel) {
            val entitiesLength = readInt()
            val list = ArrayList<ItemModifier?>(entitiesLength)
            repeat(entitiesLength) {
                // This class loader lets the Parcel resolve the app's ItemModifier subclasses by
                // name.
                list.add(readParcelable<ItemModifier>(ItemModifiers::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            val modifiers = list as List<ItemModifier>
            ItemModifiers(modifiers)
        }

        override fun newArray(size: Int): Array<ItemModifiers?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the static CREATOR field by reflection, so it must stay a plain JVM field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ItemModifiers> = Creator()
    }
}
