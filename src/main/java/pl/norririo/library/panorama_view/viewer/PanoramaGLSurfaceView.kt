/*
 * Shows what a GameRenderer draws from an object resource and a drawable on an OpenGL ES 2.0
 * surface, and turns the camera with the device. The setters hand markers, their views, the marker
 * layout, the position listener and the north rotation straight to the renderer. While the view is
 * attached to a window, it listens to the rotation-vector sensor and passes each reading to the
 * renderer as a 4x4 view matrix.
 */
package pl.norririo.library.panorama_view.viewer

import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import pl.norririo.library.panorama_view.model.raw.RawMarker

// Shows the panorama around the viewer, turned as the device turns
class PanoramaGLSurfaceView(
    context: Context,
    objectResource: Int,
    drawable: Drawable,
    northRotation: Int
) : GLSurfaceView(context), SensorEventListener {

    private val renderer = GameRenderer(context, objectResource, drawable)
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    /**
     * Refilled in place on every sensor event and passed to the renderer each time; 16 entries
     * make getRotationMatrixFromVector write a 4x4 matrix rather than a 3x3 one.
     */
    private val rotationMatrix = FloatArray(16)

    init {
        // GLSurfaceView needs the client version set before setRenderer, which starts the render
        // thread, so this order must stay.
        setEGLContextClientVersion(2)
        renderer.northRotation = northRotation
        setRenderer(renderer)
    }

    fun setRawMarkers(rawMarkers: List<RawMarker>) {
        // toList gives the renderer a list of its own, so later changes to the caller's list do
        // not reach it.
        renderer.rawMarkers = rawMarkers.toList()
    }

    fun setViews(views: HashMap<String, View>) {
        renderer.views = views
    }

    fun setMarkerLayout(markerLayout: FrameLayout?) {
        renderer.markerLayout = markerLayout
    }

    fun setUpdatePosListener(onUpdatePosListener: GameRenderer.OnUpdatePosListener) {
        renderer.onUpdatePosListener = onUpdatePosListener
    }

    fun setNorthRotation(northRotation: Int) {
        renderer.northRotation = northRotation
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a sensor service or a rotation-vector sensor, nothing is registered and
        // setViewMatrix is never called.
        sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering here stops sensor updates while the view is off screen; onAttachedToWindow
        // registers again when it returns.
        sensorManager?.unregisterListener(this)
        super.onDetachedFromWindow()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The matrix maps device to world coordinates; read column-major, as OpenGL does, it is the inverse, the camera's view
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        renderer.setViewMatrix(rotationMatrix)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
