/*
 * Builds media URLs by joining baseUrl, fixed path segments, an id and, for images, the size text
 * of an ImageSize. No separator is added after baseUrl, so it has to end with a slash itself;
 * quest URLs insert a literal quest/ before the media segment.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

object UrlProvider {
    const val CATEGORY_SEGMENT = "category"

    const val STORE_CATEGORY_SEGMENT = "storeCategory"

    const val MARKER_SEGMENT = "marker"

    const val TASK_SEGMENT = "task"
    const val LEVEL_SEGMENT = "level"
    const val ICON_SEGMENT = "icon"
    const val PHOTO_SEGMENT = "photo"
    const val THUMB_SEGMENT = "thumb"
    const val LOGO_SEGMENT = "logo"
    const val MEDIA_SEGMENT = "media"
    const val UPLOAD_SEGMENT = "upload"
    const val PARAM_SEGMENT = "param"
    const val PARAM_ENUM_SEGMENT = "param-enum"
    const val GAME_SEGMENT = "game"
    const val BG_IMAGE_SEGMENT = "bg_image"

    /**
     * Must be set before any getter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String

    /**
     * With baseUrl "B/" and id 7 this gives B/media/category/7/marker-<size text>.png; the size is
     * joined by a hyphen, not a slash.
     */
    fun getCategoryMarkerUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$MARKER_SEGMENT-${size.text}.png"

    fun getQuestTaskMediaUrl(id: Int) = "${baseUrl}quest/$MEDIA_SEGMENT/$TASK_SEGMENT/id/$id"

    fun getQuestPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/$MEDIA_SEGMENT/$THUMB_SEGMENT/id/$id/${size.text}.png"

    fun getQuestGamePictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/$MEDIA_SEGMENT/$GAME_SEGMENT/id/$id/${size.text}.png"

    fun getQuestLevelPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/$MEDIA_SEGMENT/$LEVEL_SEGMENT/id/$id/${size.text}.png"

    /**
     * Shares the task path with getQuestTaskMediaUrl but appends .mp3 straight to the id.
     */
    fun getQuestGameAudioUrl(id: Int) = "${baseUrl}quest/$MEDIA_SEGMENT/$TASK_SEGMENT/id/$id.mp3"

    /**
     * The only .jpg URL here; the other sized images end in .png.
     */
    fun getItemPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$PHOTO_SEGMENT/$id/${size.text}.jpg"

    fun getStorePictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$LOGO_SEGMENT/$id/${size.text}.png"

    /**
     * Takes no size and adds no file extension.
     */
    fun getMultimediaUrl(id: Int) = "$baseUrl$MEDIA_SEGMENT/get/$id"

    fun getAdvertisePictureUrl(advertiseId: Int) = "${baseUrl}$MEDIA_SEGMENT/adv/$advertiseId"

    fun getCategoryIconUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$ICON_SEGMENT-${size.text}.png"

    fun getCategoryNoPhotoUrl(categoryId: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$BG_IMAGE_SEGMENT-${size.text}.png"

    /**
     * The type query parameter holds the string form of CategoryType.ARTICLE, and no size is
     * added.
     */
    fun getNewsCategoryIconUrl(categoryId: Int) = "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId?type=${CategoryType.ARTICLE}"

    fun getParamPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$PARAM_SEGMENT/$id/${size.text}.png"

    fun getParamEnumPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$PARAM_ENUM_SEGMENT/$id/${size.text}.png"

}
