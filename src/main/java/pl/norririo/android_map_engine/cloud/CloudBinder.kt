package pl.norririo.android_map_engine.cloud

/**
 * Binds an entity of the type [T] to the view of a [CloudGroup] created with
 * [CloudContainer.createCloudGroup]. The group can then be shown with [CloudContainer.showCloud].
 */
interface CloudBinder<T> {

    /**
     * Fills the views of [cloudGroup] with the data of [entity].
     */
    fun bind(entity: T, cloudGroup: CloudGroup)
}
