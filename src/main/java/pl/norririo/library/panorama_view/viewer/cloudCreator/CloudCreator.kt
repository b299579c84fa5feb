/*
 * Base for objects that build one View per RawMarker through createCloud, with empty setScale and
 * checkIfContains hooks that subclasses may override.
 */
package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.graphics.Rect
import android.view.View

import pl.norririo.library.panorama_view.model.raw.RawMarker

abstract class CloudCreator {

    /**
     * Publicly readable map from String keys to views, beside the protected view and Rect lists.
     */
    val viewHashMap: HashMap<String, View> = hashMapOf()
    protected val viewClouds: ArrayList<View> = arrayListOf()
    protected val viewRects: ArrayList<Rect> = arrayListOf()

    abstract fun createCloud(rawMarker: RawMarker): View

    open fun setScale(scale: Float) {}

    open fun checkIfContains() {}
}
