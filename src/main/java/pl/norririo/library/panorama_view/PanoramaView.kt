/*
 * Shows a panorama image on a 3D object with clickable marker views laid over it. setImage or
 * setObjectResource calls startRender, which rebuilds the child views and then loads the drawable.
 * Loading runs in a main-dispatcher coroutine unless a drawable is already cached. Once loaded,
 * the view creates a PanoramaGLSurfaceView, converts Markers into the shared rawMarkers list, and
 * stacks a transparent overlay above the GL view. The renderer's position callbacks create each
 * cloud view on their first call and move and scale it on later calls, and they also start a
 * periodic containment check that onDetachedFromWindow stops.
 */
package pl.norririo.library.panorama_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.model.raw.BaseRawMarker
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.RecalculatePointPosition
import pl.norririo.library.panorama_view.viewer.GameRenderer
import pl.norririo.library.panorama_view.viewer.PanoramaGLSurfaceView
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.panorama_view.viewer.cloudCreator.CloudCreator
import pl.norririo.library.photo_utils_library.Photo

class PanoramaView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var progress: ProgressBar? = null
    private var errorText: TextView? = null
    private var mPanoramaGLSurfaceView: PanoramaGLSurfaceView? = null
    private var photo: Photo? = null
    private var downloadJob: Job? = null

    /**
     * -1 means no object resource, and startRender then logs an error instead of building the GL
     * view.
     */
    private var objectResource = R.raw.sphere
    /**
     * Degrees derived from the north offset in the public setMarkers, then passed to the GL view.
     */
    private var northRotation = 0

    /**
     * The same list instance is handed to the GL view; startRender clears it and setMarkers
     * appends one entry per Marker.
     */
    private var rawMarkers = mutableListOf<RawMarker>()
    private var markers = listOf<Marker>()

    /**
     * Cached panorama image: when it is non-null, initGLSurfaceView skips loading, and setImage
     * resets it to null.
     */
    var drawable: Drawable? = null

    private var mMarkerLayout: FrameLayout? = null

    var cloudCreator: CloudCreator = BaseCloudCreator(context)

    private var statusListener: StatusListener? = null

    var onCloudClick: ((rawMarker: RawMarker) -> Unit)? = null

    /**
     * Set to false while downloadPhoto runs and to true afterwards, whether or not a drawable
     * resulted.
     */
    private var photoLoaded = false

    // Refresh rate
    private val INTERVAL = 400
    private val downloadHandler = Handler()
    /**
     * Prevents posting runnable twice; it is reset on detach, so the next positioned marker
     * restarts the check.
     */
    private var runnableRunning = false

    /**
     * Calls checkIfContains every INTERVAL ms by reposting itself, until onDetachedFromWindow
     * removes it.
     */
    private val runnable = object : Runnable {
        override fun run() {
            cloudCreator.checkIfContains()
            downloadHandler.postDelayed(this, INTERVAL.toLong())
        }
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.PanoramaView)
        // A default of -1 means the attribute is absent, which leaves photo null until setImage is
        // called.
        val imageResource = typedArray.getResourceId(
            R.styleable.PanoramaView_image_resource,
            -1
        )

        objectResource = typedArray.getResourceId(
            R.styleable.PanoramaView_object_resource,
            R.raw.sphere
        )

        if (imageResource != -1) {
            photo = Photo.Resource(imageResource)
        }
    }

    /**
     * Cancels the previous load job before storing the new one; passing null only cancels.
     */
    private fun setDownloadJob(value: Job?) {
        downloadJob?.cancel()
        downloadJob = value
    }

    /**
     * Rebuilds from scratch by removing the overlay's views and all children and clearing raw
     * markers. It then adds a centered progress bar and hidden error text. GL setup starts only
     * when both an image source and an object resource are present.
     */
    private fun startRender(cloudCreator: CloudCreator) {
        this.cloudCreator = cloudCreator
        mMarkerLayout?.removeAllViews()
        removeAllViews()

        rawMarkers.clear()
        progress = ProgressBar(context)
        errorText = TextView(context)

        val param = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        progress?.layoutParams = param
        errorText?.layoutParams = param
        errorText?.setText(R.string.downloading_error_occurred)
        errorText?.textSize = 15f
        errorText?.visibility = View.GONE

        addView(progress)
        addView(errorText)

        if (photo != null || drawable != null) {
            if (objectResource != -1) {
                initGLSurfaceView()
            } else {
                StringBuilder().append("Object resource is NOT implemented!").toString()
                    .apply {
                        Log.e("", this)
                    }
            }
        } else if (objectResource == -1) {
            StringBuilder().append("Object resource is NOT implemented!").toString()
                .apply {
                    Log.e("", this)
                }
        }
    }

    /**
     * Stores the loaded result in drawable, so later rebuilds such as setObjectResource reuse it
     * without loading again.
     */
    private fun initGLSurfaceView() {
        progress?.visibility = View.VISIBLE
        if (drawable == null) {
            setDownloadJob(GlobalScope.launch(Dispatchers.Main) {
                drawable = downloadPhoto()
                onDrawableLoaded(drawable)
            })
        } else {
            onDrawableLoaded(drawable)
        }
    }

    /**
     * Wraps the Photo's bitmap in a BitmapDrawable; a null photo or a null bitmap yields null and
     * triggers onError.
     */
    private suspend fun downloadPhoto(): Drawable? {
        photoLoaded = false
        val loadedDrawable: Drawable? = photo?.get(context)?.let {
            BitmapDrawable(resources, it)
        }

        photoLoaded = true
        if (loadedDrawable != null)
            statusListener?.onSuccess(loadedDrawable)
        else
            statusListener?.onError()
        return loadedDrawable
    }

    /**
     * Stops the pending load and the periodic check when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        downloadJob?.cancel()
        downloadHandler.removeCallbacks(runnable)
        runnableRunning = false
    }

    /**
     * A null drawable shows the error text; in either case the progress bar is hidden.
     */
    private fun onDrawableLoaded(drawable: Drawable?) {
        drawable?.also {
            initPanoramaView(it)
        } ?: run {
            errorText?.visibility = View.VISIBLE
        }
        progress?.visibility = View.GONE
    }

    /**
     * The GL view must exist before setMarkers runs, so the converted raw markers and north
     * rotation reach it.
     */
    private fun initPanoramaView(drawable: Drawable) {
        this.drawable = drawable
        mPanoramaGLSurfaceView = PanoramaGLSurfaceView(context, objectResource, drawable, northRotation)
        setMarkers(drawable, false)
        startRendering()
    }

    /**
     * Puts a full-size transparent overlay for marker views above the GL view. It then gives the
     * GL view the shared raw marker list, the cloud view map and that overlay.
     */
    private fun startRendering() {
        addView(mPanoramaGLSurfaceView)
        mMarkerLayout = FrameLayout(context)
        val frameLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mMarkerLayout?.layoutParams = frameLayoutParams
        addView(mMarkerLayout)
        mMarkerLayout?.setBackgroundColor(Color.TRANSPARENT)

        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setViews(cloudCreator.viewHashMap)
        mPanoramaGLSurfaceView?.setMarkerLayout(mMarkerLayout)

        mPanoramaGLSurfaceView?.setUpdatePosListener(object : GameRenderer.OnUpdatePosListener {

            // The first call for a marker id creates its cloud view and adds it to the overlay.
            // Later calls position the view only once it has been measured, meaning its height is
            // non-zero.
            override fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float) {
                cloudCreator.setScale(scale)

                val newImageWidth = pos[0]
                val newImageHeight = pos[1]
                // For example, scale 1 gives 0.5 and scale 0.25 gives 2.
                val renderedCoefScale: Float = 0.5f / scale

                val markerView: View?
                if (!cloudCreator.viewHashMap.containsKey(rawMarker.id)) {
                    markerView = cloudCreator.createCloud(rawMarker).also {
                        it.setOnClickListener {
                            onCloudClick?.invoke(rawMarker)
                        }
                    }
                    mMarkerLayout?.addView(markerView)
                } else {
                    markerView = cloudCreator.viewHashMap[rawMarker.id]
                    if (markerView != null && markerView.height != 0) {
                        markerView.let {
                            val panoramaWidth = mPanoramaGLSurfaceView?.width ?: 0
                            val panoramaHeight = mPanoramaGLSurfaceView?.height ?: 0

                            // Maps pos from the -1..1 range to pixels; for example, x 0 on a
                            // 1080-wide view gives left 540.
                            val left = (panoramaWidth * (newImageWidth + 1.0f) / 2).toInt()
                            val top = (panoramaHeight * (newImageHeight + 1.0f) / 2).toInt()
                            val leftMargin = -it.width / 2
                            // Raises the view by its full height so its bottom sits on the point,
                            // corrected for scaling about its center. For example, height 100 with
                            // coefficient 0.5 gives -100 + 25 = -75.
                            val topMargin =
                                -it.height + ((1 - renderedCoefScale) * it.height / 2).toInt()
                            it.translationX = (left + leftMargin).toFloat()
                            // The vertical axis is flipped because top is measured from the bottom
                            // edge.
                            it.translationY = (panoramaHeight - top + topMargin).toFloat()
                            it.scaleX = renderedCoefScale
                            it.scaleY = renderedCoefScale
                        }

                        // The containment check starts only after some marker has been positioned.
                        if (!runnableRunning) {
                            downloadHandler.postDelayed(runnable, INTERVAL.toLong())
                            runnableRunning = true
                        }
                    }
                }
            }

            // Runs the batch on the UI thread, which requires the view's context to be an Activity
            // or the cast throws.
            override fun execute(runnables: MutableList<out Runnable>) {
                // Make sure it runs on an UI thread
                (context as Activity).runOnUiThread {
                    runnables.forEach {
                        it.run()
                    }
                }
            }
        })
    }

    /**
     * Converts each Marker's x and reversedY into a point on the given drawable and object and
     * appends it to rawMarkers; clear replaces earlier entries.
     */
    private fun setMarkers(drawable: Drawable, clear: Boolean) {
        if (clear) {
            rawMarkers.clear()
        }
        val recalculatePointPosition =
            RecalculatePointPosition(context, drawable, objectResource)
        markers.forEach { marker ->
            val point2D = recalculatePointPosition.calculateByScale(marker.x, marker.reversedY)
            rawMarkers.add(BaseRawMarker(marker.name, point2D, itemId = marker.itemId))
        }
        mPanoramaGLSurfaceView?.setRawMarkers(rawMarkers)
        mPanoramaGLSurfaceView?.setNorthRotation(northRotation)
    }

    /**
     * @param northOffset - North offset as a fraction of a full turn
     * @param markers - List of markers to display on the panorama
     */
    fun setMarkers(northOffset: Float, markers: List<Marker>) {
        this.markers = markers
        // For example, offset 0.25 gives 360 * 0.75 = 270, and offset 0 gives 360.
        northRotation = (360 * (1 - northOffset)).toInt()
        // Without a drawable the markers are only stored, and initPanoramaView converts them
        // later.
        drawable?.let { setMarkers(it, true) }
    }

    /**
     * @param rawMarkers - List of markers to display on the panorama
     */
    fun setRawMarkers(rawMarkers: List<BaseRawMarker>) {
        // Replaces the list with a copy. The copy reaches the GL view at once only if a drawable
        // exists or a load has finished; otherwise startRendering passes it later. startRender
        // clears it.
        this.rawMarkers = rawMarkers.toMutableList()
        drawable?.also {
            mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
        } ?: run {
            if (photoLoaded) {
                mPanoramaGLSurfaceView?.setRawMarkers(this.rawMarkers)
            }
        }
    }

    /**
     * Clears the cached drawable and cancels any load so the new photo is fetched, then rebuilds.
     */
    fun setImage(photo: Photo, cloudCreator: CloudCreator, statusListener: StatusListener? = null) {
        this.photo = photo
        this.statusListener = statusListener
        setDownloadJob(null)
        drawable = null
        startRender(cloudCreator)
    }

    /**
     * Rebuilds with the current cloud creator and reuses any cached drawable.
     */
    fun setObjectResource(objectResource: Int) {
        this.objectResource = objectResource
        startRender(cloudCreator)
    }
}
