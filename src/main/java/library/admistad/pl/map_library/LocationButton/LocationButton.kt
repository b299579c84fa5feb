/*
 * Drives a map location button through idle, follow-location and compass modes. initialize stores
 * the map and a location-stream factory, and its click listener subscribes to that stream. The
 * first Success switches the button into cycling mode and sets the next state. Clicks then step
 * through stateSequence, and each Success moves the camera according to currentState. A
 * non-success state or a user gesture on the map returns the button to IDLE, which ends the
 * subscription, stops the compass and restores the subscribe-on-click listener. Detaching from the
 * window releases the subscription, the compass and the coroutine scope.
 */
package library.admistad.pl.map_library.LocationButton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.R

import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.location_provider_library.location.LocationState

open class LocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageButton(context, attrs, defStyleAttr) {

    /**
     * Set true before the compass-mode recentring animation. While it is true, compass readings
     * still rotate the button but do not move the map camera.
     */
    internal var isAnimating = false

    private var compassDisposable: Disposable? = null
    /**
     * Duration in milliseconds passed to the animateCamera calls here.
     */
    private val cameraAnimationTime: Int = 700
    internal val scope = LocationButtonScopeClosure()

    private var locationStreamProvider: (() -> Observable<LocationState>)? = null
    private var mapView: ControlledMapView? = null
    /**
     * Built on first access, which can be the unregisterCompass call made by onIdle. Requests
     * location updates every 3000 ms, and no faster than every 1000 ms.
     */
    internal val compassManager by lazy {
        CompassManager(
            context, scope,
            LocationRequest.create()
                .setFastestInterval(1000)
                .setInterval(3000),
            null
        )
    }
    private var locationDisposable: Disposable? = null
    /**
     * True once a Success location has put the button into cycling mode. It makes
     * enableStateChanges and disableStateChanges act only on a real transition.
     */
    private var stateChangesEnabled: Boolean = false
    var zoomForFirstSuccessfulLocation: Float = 15f
    /**
     * States the cycle may land on; getNextState skips any that are removed. mutableSetOf keeps
     * insertion order.
     */
    private var enabledStates =
        mutableSetOf(
            LocationButtonState.IDLE,
            LocationButtonState.FOLLOW_LOCATION,
            LocationButtonState.COMPASS
        )

    /**
     * Evaluated at construction, so it is IDLE, the first inserted element, whatever enableState
     * or disableState do later.
     */
    var currentState: LocationButtonState = enabledStates.first()
    /**
     * Makes the first follow-mode fix also set the zoom. onIdle resets it.
     */
    private var firstSuccessLocationSinceButtonClicked = true
    private val normalBackgroundColor: Int
    private val normalTintColor: Int
    private val locationBackgroundColor: Int
    private val locationTintColor: Int
    private val compassBackgroundColor: Int
    private val compassTintColor: Int
    private val autoEnableMyLocation: Boolean

    private val idleDrawable: Drawable
    private val compassDrawable: Drawable
    private val followLocationDrawable: Drawable
    /**
     * Fixed successor for each state, forming the ring IDLE, FOLLOW_LOCATION, COMPASS and back to
     * IDLE.
     */
    open val stateSequence: List<LocationButtonSequence> =
        listOf(
            LocationButtonSequence(LocationButtonState.IDLE to LocationButtonState.FOLLOW_LOCATION),
            LocationButtonSequence(LocationButtonState.FOLLOW_LOCATION to LocationButtonState.COMPASS),
            LocationButtonSequence(LocationButtonState.COMPASS to LocationButtonState.IDLE)
        )

    init {
        // Defaults for missing attributes are white, green and yellow. A compass tint left
        // TRANSPARENT means compassDrawable is shown untinted. The finally block recycles the
        // TypedArray even if a read throws.
        getContext().obtainStyledAttributes(attrs, R.styleable.LocationButton).apply {
            try {
                normalBackgroundColor = getColor(
                    R.styleable.LocationButton_buttonNormalBackground,
                    Color.WHITE
                )
                normalTintColor = getColor(
                    R.styleable.LocationButton_buttonNormalTint, Color.WHITE
                )

                locationBackgroundColor = getColor(
                    R.styleable.LocationButton_buttonLocationBackground,
                    Color.GREEN
                )
                locationTintColor = getColor(
                    R.styleable.LocationButton_buttonLocationTint, Color.GREEN
                )

                compassBackgroundColor = getColor(
                    R.styleable.LocationButton_buttonCompassBackground,
                    Color.YELLOW
                )
                compassTintColor = getColor(
                    R.styleable.LocationButton_buttonCompassTint, Color.TRANSPARENT
                )

                autoEnableMyLocation =
                    getBoolean(R.styleable.LocationButton_autoEnableGoogleMyLocation, true)

                // Missing image attributes fall back to bundled drawables. Follow mode reuses the
                // idle image unless it has its own.
                idleDrawable = getDrawable(R.styleable.LocationButton_buttonImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.ic_my_location)!!
                compassDrawable = getDrawable(R.styleable.LocationButton_compassImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.compass_arrow)!!
                followLocationDrawable =
                    getDrawable(R.styleable.LocationButton_followLocationImageSource)
                        ?: idleDrawable

                backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)

                setImageDrawable(idleDrawable)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Until this runs, the button has no click listener and no map to act on.
     */
    fun initialize(
        mapView: ControlledMapView,
        locationStreamProvider: () -> Observable<LocationState>
    ) {
        this.mapView = mapView
        this.locationStreamProvider = locationStreamProvider
        setOnClickListener {
            tryToPrepareButton(locationStreamProvider)
        }
        // Only user gestures reset the button to IDLE. The button's own animateCamera and
        // moveCamera calls report a non-gesture reason, so following and compass tracking
        // continue.
        mapView.addOnMapCameraMoveAction({
            it.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setState(LocationButtonState.IDLE)
                }
            }
            false
        })
    }

    private fun tryToPrepareButton(locationStreamProvider: (() -> Observable<LocationState>)?) {
        // Disposing first keeps at most one location subscription alive across repeated clicks.
        locationDisposable?.dispose()
        locationDisposable = locationStreamProvider?.invoke()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                if (it is LocationState.Success) {
                    if (autoEnableMyLocation) {
                        mapView?.runOnMap(LocationButtonTryToPrepareButtonClosure1x1)
                    }
                    // This runs before resolveSuccessLocation, so the first fix already sees the
                    // new state (FOLLOW_LOCATION by default) and moves the camera. Later fixes
                    // find stateChangesEnabled already set and skip it.
                    enableStateChanges()
                    resolveSuccessLocation(it)
                } else {
                    reactOnNotSuccesLocationState(it)
                }
            }
    }

    private fun enableStateChanges() {
        if (stateChangesEnabled) return
        stateChangesEnabled = true
        changeToNextState()
        // From here on, clicks cycle states instead of resubscribing.
        setOnClickListener { changeToNextState() }
    }


    private fun disableStateChanges() {
        if (!stateChangesEnabled) return
        stateChangesEnabled = false
        setState(LocationButtonState.IDLE)
        // Puts back the click behaviour from initialize, so the next click subscribes again.
        setOnClickListener { tryToPrepareButton(locationStreamProvider) }
    }


    /**
     * For example, the first fix after entering follow mode animates to the location at zoom 15,
     * and later fixes only pan, keeping the user's zoom. In COMPASS mode a fix pans the map and
     * sets isAnimating, passing a callback object to animateCamera. IDLE ignores fixes.
     */
    private fun resolveSuccessLocation(state: LocationState.Success) {
        when (currentState) {
            LocationButtonState.FOLLOW_LOCATION -> {
                mapView?.runOnMap {
                    val update = if (firstSuccessLocationSinceButtonClicked) {
                        firstSuccessLocationSinceButtonClicked = false
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(state.location.latitude, state.location.longitude),
                            zoomForFirstSuccessfulLocation
                        )
                    } else {
                        CameraUpdateFactory.newLatLng(
                            LatLng(state.location.latitude, state.location.longitude),
                        )
                    }
                    it.animateCamera(update, cameraAnimationTime, null)
                }

            }
            LocationButtonState.COMPASS -> {
                mapView?.runOnMap {
                    isAnimating = true
                    it.animateCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                state.location.latitude,
                                state.location.longitude
                            )
                        ),
                        cameraAnimationTime, LocationButtonResolveSuccessLocationClosure2x1(this@LocationButton)
                    )
                }
            }
            else -> {}
        }
    }

    fun disableState(state: LocationButtonState) {
        enabledStates.remove(state)
    }

    fun enableState(state: LocationButtonState) {
        enabledStates.add(state)
    }

    open fun changeToNextState() {
        // Throws IllegalArgumentException when enabledStates is empty.
        val next = getNextState(currentState) ?: throw IllegalArgumentException(
            "THERE WAS NO NEXT STATE TO CHANGE!"
        )
        setState(next)
    }

    fun setState(state: LocationButtonState) {
        // Assigned before the handler runs, so handlers and later location callbacks see the new
        // state.
        currentState = state
        when (state) {
            LocationButtonState.FOLLOW_LOCATION -> onFollowLocation()

            LocationButtonState.IDLE -> onIdle()
            LocationButtonState.COMPASS -> onCompass()

        }
    }

    /**
     * onIdle calls disableStateChanges, which calls setState(IDLE) again only while
     * stateChangesEnabled is true and clears that flag first. The re-entry therefore stops after
     * one extra pass.
     */
    protected open fun onIdle() {
        firstSuccessLocationSinceButtonClicked = true
        backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)
        locationDisposable?.dispose()
        unregisterCompass()
        setImageDrawable(idleDrawable)
        disableStateChanges()
        imageTintList = ColorStateList.valueOf(normalTintColor)
    }

    protected open fun onFollowLocation() {
        mapView?.runOnMap(LocationButtonOnFollowLocationClosure)
        backgroundTintList = ColorStateList.valueOf(locationBackgroundColor)
        unregisterCompass()
        setImageDrawable(followLocationDrawable)
        imageTintList = ColorStateList.valueOf(locationTintColor)
    }

    /**
     * With a non-transparent compassTintColor only the tint changes, and the image stays as the
     * previous state set it.
     */
    protected open fun onCompass() {
        backgroundTintList = ColorStateList.valueOf(compassBackgroundColor)
        if (compassTintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(compassDrawable)
        } else {
            imageTintList = ColorStateList.valueOf(compassTintColor)
        }
        // The compass manager is registered before the map-bound coroutine is launched on scope.
        registerCompass()
        compassDisposable?.dispose()
        mapView?.runOnMap {
            scope.launch(block = LocationButtonOnCompassClosure1x1(this@LocationButton, it))
        }
    }

    private fun registerCompass() {
        compassManager.register()
    }

    private fun unregisterCompass() {
        compassDisposable?.dispose()
        compassManager.unregister()
        // Undoes the button rotation applied in compass mode.
        rotation = 0F
    }

    /**
     * Every non-success state ends with the button back in IDLE.
     */
    protected open fun reactOnNotSuccesLocationState(state: LocationState) {
        val locationError = when (state) {
            LocationState.Disabled -> R.string.location_disabled
            LocationState.PermissionDenied -> R.string.location_permission_denied
            LocationState.Error -> R.string.location_disabled
            else -> R.string.location_disabled
        }
        //TODO HANDLE ERROR
        setState(LocationButtonState.IDLE)
    }

    /**
     * Follows stateSequence recursively until a successor is enabled. For example, with COMPASS
     * disabled, starting from FOLLOW_LOCATION the successor COMPASS is skipped and its successor
     * IDLE is returned.
     */
    private fun getNextState(state: LocationButtonState): LocationButtonState? {
        if (enabledStates.isEmpty()) return null
        val sequence =
            stateSequence.firstOrNull { it.state == state }!!
        return if (enabledStates.contains(sequence.nextState)) {
            sequence.nextState
        } else {
            getNextState(sequence.nextState)
        }
    }

    /**
     * Releases the location subscription, the compass and the scope's coroutines when the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        locationDisposable?.dispose()
        unregisterCompass()
        scope.cancel()
    }
}
