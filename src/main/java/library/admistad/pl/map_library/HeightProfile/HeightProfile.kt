/*
 * Displays an elevation profile: setChartData turns track points into distance-altitude pairs for
 * the parent chart, and a selection the parent reports between two points is interpolated into a
 * coordinate for the listener. The point list is saved with the view state so selections still
 * work after restoration.
 */
package library.admistad.pl.map_library.HeightProfile

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

class HeightProfile(context: Context, attrs:AttributeSet): ChartView(context, attrs) {
    private var latLngAltList: ArrayList<ChartLatLngAlt>? = null
    private var mOnPointSelectedListener: OnPointSelectedListener? = null

    /**
     * Interpolates the selected point between two track points and passes it to the listener.
     */
    override fun onPointSelected(indexA: Int, indexB: Int, weightA: Float, weightB: Float, distanceClicked: Float) {
        // Before setChartData or a restore there is no list, and selections are ignored.
        val latLngAltListLocal = latLngAltList?: return
        // Out-of-range indices, or no listener being set, also drop the selection silently.
        if(!(indexA < 0 || indexA >= latLngAltListLocal.size || indexB < 0 || indexB >= latLngAltListLocal.size))
            mOnPointSelectedListener?.let {

                // Each value is a weighted sum: latitudes 50.0 and 50.2 with weights 0.75 and 0.25
                // give 50.05.
                val latitude =
                    latLngAltListLocal[indexA].latitude*weightA + latLngAltListLocal[indexB].latitude*weightB
                val longitude =
                    latLngAltListLocal[indexA].longitude*weightA + latLngAltListLocal[indexB].longitude*weightB
                val altitude =
                    latLngAltListLocal[indexA].altitude*weightA + latLngAltListLocal[indexB].altitude*weightB
                val selectedPoint =
                   ChartLatLngAlt(latitude, longitude, altitude)

                it.onPointSelected(selectedPoint)
            }
    }

    fun setOnPointSelectedListener(onPointSelectedListener: OnPointSelectedListener){
        mOnPointSelectedListener = onPointSelectedListener
    }

    interface OnPointSelectedListener {
        fun onPointSelected(routePoint: ChartLatLngAlt)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The parent state is nested under a fixed key, and onRestoreInstanceState reads the same
        // two keys back.
        bundle.putParcelable("super.onSaveInstanceState()", super.onSaveInstanceState())
        bundle.putParcelableArrayList("latLngAltList", latLngAltList)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var accualState = state;
        if (state is Bundle) {
            latLngAltList = state.getParcelableArrayList("latLngAltList")
            accualState = state.getParcelable("super.onSaveInstanceState()")
        }
        super.onRestoreInstanceState(accualState)
    }

    fun setChartData(trackpoints: ArrayList<ChartLatLngAlt>) {
        latLngAltList = trackpoints
        val altitude = arrayOfNulls<PointF>(trackpoints.size)
        var accualDistance = 0.0f
        for (i in altitude.indices) {
            if (i > 0) {
                // X is the running distance along the track: legs of 120 m and 80 m put the third
                // point at 200 m, and the first point sits at 0.
                accualDistance += trackpoints[i - 1].distanceToPoint(trackpoints[i])
                    .inMeters.toFloat()
            }
            //TODO Check if distance between two points is ok(100% correct)
            altitude[i] = PointF(accualDistance, trackpoints[i].altitude.toFloat())
        }
        super.setChartData(altitude)
    }
}
