/*
 * Callbacks that report a given CloudGroup was shown or hidden.
 */
package pl.norririo.android_map_engine.cloud

interface CloudListener {

    fun onCloudShowed(cloudGroup: CloudGroup)

    fun onCloudHidden(cloudGroup: CloudGroup)
}
