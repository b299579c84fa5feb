/*
 * Derives typed views over an item's multimedia list; each derived property filters the whole list
 * again on every access.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

interface Multimediable {

    val multimedia: List<ItemMultimedia>
    /**
     * Returns the first old photo in list order, or null when there is none; youtube works the
     * same way.
     */
    val oldPhoto: ItemMultimedia.ScaledPhoto.Oldphoto?
        get() = multimedia
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()
            .firstOrNull()
    val youtube: ItemMultimedia.ScaledPhoto.Youtube?
        get() = multimedia
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>()
            .firstOrNull()
    /**
     * Keeps only the sounds whose title is non-empty.
     */
    val titledAudio: List<ItemMultimedia.Sound>
        get() = multimedia
            .filterIsInstance<ItemMultimedia.Sound>()
            .filter { it.title.isNotEmpty() }
}
