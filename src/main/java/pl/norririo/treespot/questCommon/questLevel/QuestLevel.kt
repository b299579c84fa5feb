/*
 * Models a quest level with a minimum count of finished games and a name. Its picture is always a
 * URL built from the level id and the requested size, so it always reports a photo and never uses
 * the fallback.
 */
package pl.norririo.treespot.questCommon.questLevel

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class QuestLevel(
    val id: QuestLevelId,
    val minFinishedGames: Int,
    override val name: String
) : IdentifiableEntity, Named, Photographed {

    override fun hasPhoto(): Boolean = true

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        val questLevelPictureUrl = UrlProvider.getQuestLevelPictureUrl(id.rawValue, size)
        return Photo.Url(questLevelPictureUrl)
    }

    /**
     * Identity rests on the id alone, and any object that is not a QuestLevel gives false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? QuestLevel)?.id == id
}
