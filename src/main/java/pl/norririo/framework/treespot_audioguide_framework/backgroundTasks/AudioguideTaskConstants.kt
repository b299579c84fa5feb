/*
 * Defines the keys and task types that identify each audioguide loading task to the task system,
 * and makes them Parcelable so they can travel inside a Parcel. Writing stores only the constant's
 * name, and reading looks the constant up again by that name, so the key and type are never
 * serialized.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

enum class AudioguideTaskConstants(override val key : String, override val type: TaskType) : ServiceTask
{
    // Every entry is a LOADING_DATA task, and the key strings differ from the constant names; only
    // the name is parcelled.
    LOAD_FROM_TRIP_TASK("loadFromTripTask", TaskType.LOADING_DATA),
    LOAD_FROM_TRIP_CATEGORY_TASK("loadFromTripCategoryTask", TaskType.LOADING_DATA),
    LOAD_FROM_CATEGORY_TASK("loadFromCategoryTask", TaskType.LOADING_DATA),
    LOAD_FROM_CATEGORIES_TASK("loadFromCategoriesTask", TaskType.LOADING_DATA),
    LOAD_FROM_PLACES_TASK("loadFromPlacesTask", TaskType.LOADING_DATA),
    LOAD_WITH_BEACON_FROM_TRIP_TASK("loadWithBeaconFromTripTask", TaskType.LOADING_DATA),
    LOAD_WITH_BEACON_FROM_PLACES_TASK("loadWithBeaconFromPlacesTask", TaskType.LOADING_DATA),
    LOAD_WITH_BEACON_FROM_CATEGORY_TASK("loadWithBeaconFromCategoryTask", TaskType.LOADING_DATA);

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AudioguideTaskConstants> {
        override fun createFromParcel(parcel: Parcel): AudioguideTaskConstants {
            // valueOf throws if the parcel holds null or a name that matches no constant, for
            // example when writer and reader disagree on the enum.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioguideTaskConstants?> {
            return arrayOfNulls(size)
        }
    }
}
