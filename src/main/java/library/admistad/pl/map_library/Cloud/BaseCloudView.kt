/*
 * Supplies the default cloud box. The cloud_box layout is inflated against the container for its
 * layout parameters but not attached, because AbsCloudView.showView adds the box to the container
 * itself.
 */
package library.admistad.pl.map_library.Cloud

import android.widget.FrameLayout
import library.admistad.pl.map_library.R

/**
 * A cloud in the library's default box layout.
 */
abstract class BaseCloudView<T>(container: FrameLayout) : AbsCloudView<T>(container) {

    override fun createCloudBox(): CloudBox = CloudBox(
        container,
        inflater.inflate(R.layout.cloud_box, container, false),
        R.id.cloud_box_item_container,
        R.id.cloud_linear_container,
        R.id.cloud_box_indicator_bottom,
        R.id.cloud_box_indicator_top
    )
}
