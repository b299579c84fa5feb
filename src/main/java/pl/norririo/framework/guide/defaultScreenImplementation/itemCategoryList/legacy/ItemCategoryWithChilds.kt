/*
 * Bundles a parent category with its child categories so both can pass through a Parcel, with the
 * entity id taken from the parent. writeToParcel writes the parent, then the child count, then
 * each child. CREATOR reads them back in that same order.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.library.baseEntity.Entity

class ItemCategoryWithChilds(
    var parentCategory: ItemCategory,
    var childCategories: List<ItemCategory>
) : Entity(parentCategory.id),
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        parentCategory.writeToParcel(dest, flags)
        // The count goes before the children so createFromParcel knows how many records to read;
        // for three children this writes 3 and then three category records.
        dest.writeInt(childCategories.size)
        childCategories.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategoryWithChilds> =
            object : Parcelable.Creator<ItemCategoryWithChilds> {
                // This reads the parent, then the count, then that many children, so it must stay
                // in step with the write order in writeToParcel.
                override fun createFromParcel(source: Parcel): ItemCategoryWithChilds =
                    ItemCategoryWithChilds(
                        parcelableCreator<ItemCategory>().createFromParcel(source),
                        (0 until source.readInt())
                            .map { parcelableCreator<ItemCategory>().createFromParcel(source) })
                override fun newArray(size: Int): Array<ItemCategoryWithChilds?> = arrayOfNulls(size)
            }
    }
}
