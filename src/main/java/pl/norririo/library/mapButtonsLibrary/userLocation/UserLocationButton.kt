/*
 * An ImageView that shows one of four modes (idle, follow location, follow rotation, follow
 * navigation), each with its own drawable, image tint and optional background tint. All colors,
 * drawables and the background-tint switch are read once from styled XML attributes in the
 * three-argument constructor, falling back to library defaults. They are stored in read-only
 * fields. setState maps the enum value to the matching setter, and the view starts in the idle
 * mode.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import pl.norririo.library.mapButtonsLibrary.R

class UserLocationButton : ImageView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here with defStyleAttr 0; every val below must be assigned
     * in this body before setIdle reads them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.UserLocationButton)
        // The finally block recycles the TypedArray even if a drawable lookup throws.
        try {
            normalBackgroundColor = a.getColor(
                    R.styleable.UserLocationButton_buttonNormalBackground,
                    Color.WHITE
            )
            normalTintColor = a.getColor(
                    R.styleable.UserLocationButton_buttonNormalTint,
                    Color.WHITE
            )
            locationBackgroundColor = a.getColor(
                    R.styleable.UserLocationButton_buttonLocationBackground,
                    Color.GREEN
            )
            locationTintColor = a.getColor(
                    R.styleable.UserLocationButton_buttonLocationTint,
                    Color.GREEN
            )
            compassBackgroundColor = a.getColor(
                    R.styleable.UserLocationButton_buttonCompassBackground,
                    Color.YELLOW
            )
            compassTintColor = a.getColor(
                    R.styleable.UserLocationButton_buttonCompassTint,
                    Color.TRANSPARENT
            )
            navigationTintColor = a.getColor(
                    R.styleable.UserLocationButton_buttonNavigationTint,
                    Color.TRANSPARENT
            )
            navigationBackgroundColor = a.getColor(
                    R.styleable.UserLocationButton_buttonNavigationBackground,
                    Color.YELLOW
            )
            // Falls back to a bundled drawable; the !! throws if that resource cannot be loaded.
            idleDrawable = a.getDrawable(R.styleable.UserLocationButton_buttonImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.ic_my_location)!!
            compassDrawable = a.getDrawable(R.styleable.UserLocationButton_compassImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.compass_arrow)!!
            // Falls back to idleDrawable, so idleDrawable must be assigned before this line.
            followLocationDrawable = a.getDrawable(
                    R.styleable.UserLocationButton_followLocationImageSource
            )
                    ?: idleDrawable
            navigationDrawable = a.getDrawable(R.styleable.UserLocationButton_navigationImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.ic_button_navigation)!!
            // When false, no setter touches the background tint, leaving whatever background the
            // layout gives.
            modifyBackgroundTint = a.getBoolean(
                    R.styleable.UserLocationButton_modifyBackgroundTint,
                    true
            )
            // Applied last, after every field it reads has been assigned.
            setIdle()
        } finally {
            a.recycle()
        }
    }

    @ColorInt
    private val normalBackgroundColor: Int

    @ColorInt
    private val normalTintColor: Int

    @ColorInt
    private val locationBackgroundColor: Int

    @ColorInt
    private val locationTintColor: Int

    @ColorInt
    private val compassBackgroundColor: Int

    @ColorInt
    private val compassTintColor: Int

    @ColorInt
    private val navigationTintColor: Int

    @ColorInt
    private val navigationBackgroundColor: Int

    private val idleDrawable: Drawable

    private val compassDrawable: Drawable

    private val followLocationDrawable: Drawable

    private val navigationDrawable: Drawable

    private val modifyBackgroundTint: Boolean

    fun setIdle() {
        if (modifyBackgroundTint) {
            backgroundTintList = ColorStateList.valueOf(normalBackgroundColor)
        }
        setImageDrawable(idleDrawable)
        // Idle and follow-location always apply their tint; by default both the idle background
        // and tint are white.
        imageTintList = ColorStateList.valueOf(normalTintColor)
    }

    fun setFollowLocation() {
        if (modifyBackgroundTint) {
            backgroundTintList = ColorStateList.valueOf(locationBackgroundColor)
        }
        setImageDrawable(followLocationDrawable)
        imageTintList = ColorStateList.valueOf(locationTintColor)
    }

    fun setFollowRotation() {
        if (modifyBackgroundTint) {
            backgroundTintList = ColorStateList.valueOf(compassBackgroundColor)
        }
        // A transparent tint means no tint: the tint list is cleared so the drawable's own colors
        // show. Because the compass tint defaults to transparent, the compass icon is untinted
        // unless the attribute sets another color.
        if (compassTintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(compassDrawable)
        } else {
            setImageDrawable(compassDrawable)
            imageTintList = ColorStateList.valueOf(compassTintColor)
        }
    }

    fun setFollowNavigation() {
        if (modifyBackgroundTint) {
            backgroundTintList = ColorStateList.valueOf(navigationBackgroundColor)
        }
        // Same rule as the compass mode: the default transparent navigation tint shows the
        // navigation drawable in its own colors.
        if (navigationTintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(navigationDrawable)
        } else {
            setImageDrawable(navigationDrawable)
            imageTintList = ColorStateList.valueOf(navigationTintColor)
        }
    }

    /**
     * The when covers every enum constant, so each state maps to exactly one setter.
     */
    fun setState(stateUser: UserLocationButtonState) {
        when (stateUser) {
            UserLocationButtonState.IDLE -> setIdle()
            UserLocationButtonState.FOLLOW_LOCATION -> setFollowLocation()
            UserLocationButtonState.FOLLOW_ROTATION -> setFollowRotation()
            UserLocationButtonState.FOLLOW_NAVIGATION -> setFollowNavigation()
        }
    }

}
