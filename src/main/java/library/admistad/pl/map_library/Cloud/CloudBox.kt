/*
 * Holds an inflated cloud box layout together with its parent FrameLayout, and looks up the item
 * container, linear container and top and bottom indicator views by the given ids once, when the
 * object is constructed.
 */
package library.admistad.pl.map_library.Cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

class CloudBox(val container: FrameLayout,
               val cloudBoxView: View,
               boxItemContainerId: Int,
               linearContainerId: Int,
               boxIndicatorBottomId: Int,
               boxIndicatorTopId: Int) {
    /**
     * Each id must resolve in cloudBoxView, since a null lookup fails construction.
     */
    val box: View = cloudBoxView.findViewById(boxItemContainerId)
    val linearContainer: LinearLayout = cloudBoxView.findViewById(linearContainerId)
    val boxIndicatorBottom: View = cloudBoxView.findViewById(boxIndicatorBottomId)
    val boxIndicatorTop: View = cloudBoxView.findViewById(boxIndicatorTopId)
}
