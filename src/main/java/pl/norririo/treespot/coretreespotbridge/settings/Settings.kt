package pl.norririo.treespot.coretreespotbridge.settings

import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**Settings shared by the applications.*/
abstract class Settings {
    /**Determines the size of the photos downloaded and shown for items.*/
    abstract val photoSize: ImageSize
}
