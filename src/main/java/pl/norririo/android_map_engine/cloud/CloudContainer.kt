package pl.norririo.android_map_engine.cloud

import android.graphics.PointF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import pl.norririo.android_map_engine.R
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.map_engine.listeners.ClusterFinishedListener
import pl.norririo.map_engine.marker.Marker

class CloudContainer(
    root: ViewGroup,
    private val pointMapper: (LatLng?) -> PointF,
) : ClusterFinishedListener {

    private val context = root.context
    private val layoutInflater = LayoutInflater.from(context)
    private val mutableGroups = mutableListOf<CloudGroup>()
    val groups: List<CloudGroup> = mutableGroups

    /**
     * The frame is added to root only when the first group is created. Clipping is off so clouds
     * can draw outside their frames.
     */
    private val cloudContainer: FrameLayout by lazy {
        FrameLayout(context).also {
            root.addView(it)
            it.clipChildren = false
            it.clipToPadding = false
        }
    }

    private val cloudListeners: MutableList<CloudListener> = mutableListOf()

    /**
     * This function should be called when the map is moved to update the position of all clouds.
     */
    fun onMapMoved() {
        // Hidden groups are moved too, with a null position passed to pointMapper.
        groups
            .map { group -> pointMapper(group.position) to group }
            .forEach { (point, cloudGroup) -> cloudGroup.moveTo(point) }
    }

    /**
     * Instantly show the cloud on the map. Call this function when the cloud is not bound to any marker.
     */
    fun showCloud(cloudGroup: CloudGroup, position: LatLng) {
        cloudGroup.bindedMarker = null
        cloudGroup.position = position
        // The policy receives null for position-bound clouds and the marker for marker-bound ones.
        cloudGroup.topMargin = cloudGroup.topMarginPolicy(null)
        cloudGroup.moveTo(pointMapper(position))
        // Listeners are notified on every call, even if the cloud was already visible.
        notifyCloudShowed(cloudGroup)
    }

    /**
     * Instantly show the cloud on the map. Call this function when the cloud is bound to a marker to later automatically hide it when the marker is no longer visible.
     */
    fun showCloud(cloudGroup: CloudGroup, marker: Marker) {
        cloudGroup.bindedMarker = marker
        cloudGroup.position = marker.position
        cloudGroup.topMargin = cloudGroup.topMarginPolicy(marker)
        cloudGroup.moveTo(pointMapper(marker.position))
        notifyCloudShowed(cloudGroup)
    }


    /**
     * Hide the cloud from the map.
     */
    fun hideCloud(cloudGroup: CloudGroup) {
        cloudGroup.bindedMarker = null
        // Hiding an already hidden cloud notifies no listener, but bindedMarker is still cleared.
        if (cloudGroup.position != null) {
            cloudGroup.position = null
            notifyCloudHidden(cloudGroup)
        }
    }

    /**
     * Return true if the cloud is visible.
     */
    fun isCloudVisible(cloudGroup: CloudGroup) = cloudGroup.position != null

    /**
     * Returns the cloud group with the given [tag], creating it in a new cloud frame if none exists yet.
     * @param layoutId The layout resource id inflated for every cloud.
     */
    fun createCloudGroup(
        @LayoutRes layoutId: Int,
        tag: String,
        topMarginPolicy: (Marker?) -> Int = CloudGroup.defaultTopMarginPolicy,
    ): CloudGroup {
        // The tag identifies a group. For an existing tag, layoutId and topMarginPolicy are
        // ignored and no views are inflated.
        return groups.firstOrNull { cloudGroup -> cloudGroup.tag == tag }
            ?: run {
                val cloudFrame = layoutInflater.inflate(
                    R.layout.cloud_frame,
                    cloudContainer,
                    false
                ) as ViewGroup
                val cloudContainerInFrame =
                    cloudFrame.findViewById<ViewGroup>(R.id.cloud_container_in_frame)
                cloudContainer.addView(cloudFrame)
                cloudContainerInFrame.addView(layoutInflater.inflate(layoutId, cloudContainerInFrame, false))

                CloudGroup(
                    containerView = cloudFrame,
                    tag = tag,
                    topMarginPolicy = topMarginPolicy,
                ).also { cloudGroup ->
                    mutableGroups.add(cloudGroup)
                    // The new frame stays shifted up by 400 px until the posted block runs after
                    // attachment. The block then hides it, or places it at a position set
                    // meanwhile by showCloud.
                    cloudFrame.translationY = -400f
                    cloudFrame.post {
                        cloudFrame.translationY = 0f
                        if (!cloudGroup.hasPosition) {
                            cloudFrame.hideView()
                        } else {
                            cloudGroup.moveTo(pointMapper(cloudGroup.position))
                        }
                    }
                }
            }
    }

    /**
     * Hide all showed clouds.
     */
    fun hideAllClouds() {
        groups.forEach { group ->
            hideCloud(group)
        }
    }

    /**
     * Adds a [CloudListener] to the cloudContainer
     */
    fun addCloudListener(cloudListener: CloudListener) {
        cloudListeners.add(cloudListener)
    }

    /**
     * Adds [CloudListener] callbacks to the cloudContainer
     */
    fun addCloudListener(onCloudHidden: (CloudGroup) -> Unit = {}, onCloudShowed: (CloudGroup) -> Unit = {}) {
        // The wrapper is not returned, so it cannot be passed to removeCloudListener.
        cloudListeners.add(object : CloudListener {

            override fun onCloudShowed(cloudGroup: CloudGroup) {
                onCloudShowed(cloudGroup)
            }

            override fun onCloudHidden(cloudGroup: CloudGroup) {
                onCloudHidden(cloudGroup)
            }
        })
    }

    /**
     * Removes a [CloudListener] from the cloudContainer
     */
    fun removeCloudListener(cloudListener: CloudListener) {
        cloudListeners.remove(cloudListener)
    }

    private fun notifyCloudShowed(cloudGroup: CloudGroup) {
        // Listeners run in the order they were added and must not add or remove listeners while
        // being notified.
        cloudListeners.forEach { listener -> listener.onCloudShowed(cloudGroup) }
    }

    private fun notifyCloudHidden(cloudGroup: CloudGroup) {
        cloudListeners.forEach { listener -> listener.onCloudHidden(cloudGroup) }
    }

    /**
     * Function that is required if using clustering, it automatically hides clouds that are no longer bound to any marker.
     */
    override fun clusteringFinished(remainingMarkers: List<Marker>) {
        // Hiding goes through hideCloud, so each hidden group notifies listeners once.
        groups
            .filter { cloudGroup -> cloudGroup.bindedMarkerDisappeared(remainingMarkers) }
            .forEach { group ->
                hideCloud(group)
            }
    }


}
