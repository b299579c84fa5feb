/*
 * Builds a two-step navigation target that opens the quest home feature and then the detail
 * feature for one quest. It carries that quest id through a Parcel so the target can be passed
 * between Android components.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.destinationCreator

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestDetailDestinationCreator(val questId: QuestId) : DestinationCreator {
    /**
     * The list is ordered with home first and detail second, and only the detail destination gets
     * the quest id in its arguments.
     */
    override fun navigate(): List<Destination> = listOf(
        Destination(R.id.feature_quest_home),
        Destination(R.id.quest_detail_feature, Bundle()
            .putQuestId(questId))
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only questId is written, so createFromParcel must read back exactly that one Parcelable. Its
     * !! throws if the parcel held null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(questId, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuestDetailDestinationCreator> {
        override fun createFromParcel(parcel: Parcel): QuestDetailDestinationCreator {
            return QuestDetailDestinationCreator(
                parcel.readParcelable<QuestId>(QuestDetailDestinationCreator::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<QuestDetailDestinationCreator?> {
            return arrayOfNulls(size)
        }
    }
}
