/*
 * Kotlin extension functions for Android contexts, fragments, views and resources. They cover
 * converting between pixels and dp or sp units, switching visibility, showing toasts, applying
 * colors and HTML text, and running fade, scale and slide animations. They also show and hide the
 * soft keyboard. The ViewGroup and Fragment conversion and toast variants forward to the Context
 * versions, so they all share one formula. Fragment variants call requireActivity or
 * requireContext, which throw if the fragment is not attached. The visibility setters return the
 * view so calls can chain, and fadeOut calls them when its animation ends.
 */
package pl.norririo.library.view_utils_library

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

/**
 * Multiplies by display density and truncates toward zero, e.g. 10 at density 2.75 gives 27.5,
 * which becomes 27; negative inputs also truncate toward zero.
 */
fun Context.dip(value: Int): Int {
    val r = this.resources
    return (value * r.displayMetrics.density).toInt()
}

fun Context.dip(value: Float): Int {
    val r = this.resources
    return (value * r.displayMetrics.density).toInt()
}

/**
 * Same product as dip, but keeps the fraction, e.g. 10 at density 2.75 gives 27.5f.
 */
fun Context.dipF(value: Int): Float {
    val r = this.resources
    return value * r.displayMetrics.density
}

fun Context.dipF(value: Float): Float {
    val r = this.resources
    return value * r.displayMetrics.density
}

/**
 * Uses scaledDensity, which includes the user's font-size setting, so the same sp value can give
 * different pixel sizes on one device.
 */
fun Context.sp(value: Int): Int {
    val r = this.resources
    return (value * r.displayMetrics.scaledDensity).toInt()
}

fun Context.sp(value: Float): Int {
    val r = this.resources
    return (value * r.displayMetrics.scaledDensity).toInt()
}

/**
 * Inverse of dipF: divides instead of multiplying, e.g. 300 px at density 3 gives 100f.
 */
fun Context.px2dip(px: Int): Float {
    val displayMetrics = resources.displayMetrics
    return px / displayMetrics.density
}

/**
 * Divides by scaledDensity, so the result follows the user's font scale as well as screen density.
 */
fun Context.px2sp(px: Int): Float {
    val displayMetrics = resources.displayMetrics
    return px / displayMetrics.scaledDensity
}

/**
 * ViewGroup variants use the view's own context, so they need no Activity.
 */
fun ViewGroup.dip(value: Int): Int = context.dip(value)
fun ViewGroup.dip(value: Float): Int = context.dip(value)
fun ViewGroup.dipF(value: Int): Float = context.dipF(value)
fun ViewGroup.dipF(value: Float): Float = context.dipF(value)
fun ViewGroup.sp(value: Int): Int = context.sp(value)
fun ViewGroup.sp(value: Float): Int = context.sp(value)
fun ViewGroup.px2dip(px: Int): Float = context.px2dip(px)
fun ViewGroup.px2sp(px: Int): Float = context.px2sp(px)

/**
 * requireActivity throws IllegalStateException before attach or after detach, so call these only
 * while the fragment is attached.
 */
fun Fragment.dip(value: Int): Int = requireActivity().dip(value)
fun Fragment.dip(value: Float): Int = requireActivity().dip(value)
fun Fragment.dipF(value: Int): Float = requireActivity().dipF(value)
fun Fragment.dipF(value: Float): Float = requireActivity().dipF(value)
fun Fragment.sp(value: Int): Int = requireActivity().sp(value)
fun Fragment.sp(value: Float): Int = requireActivity().sp(value)
fun Fragment.px2dip(px: Int): Float = requireActivity().px2dip(px)
fun Fragment.px2sp(px: Int): Float = requireActivity().px2sp(px)

/**
 * Same formulas as the Context versions, for callers that hold Resources but no Context.
 */
fun Resources.dip(value: Int): Int {
    val r = this
    return (value * r.displayMetrics.density).toInt()
}

fun Resources.dip(value: Float): Int {
    val r = this
    return (value * r.displayMetrics.density).toInt()
}

fun Resources.dipF(value: Int): Float {
    val r = this
    return value * r.displayMetrics.density
}

fun Resources.dipF(value: Float): Float {
    val r = this
    return value * r.displayMetrics.density
}

fun Resources.sp(value: Int): Int {
    val r = this
    return (value * r.displayMetrics.scaledDensity).toInt()
}

fun Resources.sp(value: Float): Int {
    val r = this
    return (value * r.displayMetrics.scaledDensity).toInt()
}

fun Resources.px2dip(px: Int): Float {
    val displayMetrics = displayMetrics
    return px / displayMetrics.density
}

fun Resources.px2sp(px: Int): Float {
    val displayMetrics = displayMetrics
    return px / displayMetrics.scaledDensity
}

val ViewGroup.layoutInflater: LayoutInflater
    get() = context.layoutInflater

/**
 * Creates the inflater through LayoutInflater.from on every access rather than caching it.
 */
val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * Returns null while the fragment has no view, i.e. before onCreateView or after onDestroyView.
 */
inline fun <reified T : View> Fragment.find(@IdRes id: Int): T? = view?.findViewById<T>(id)
/**
 * The safe cast also gives null when the found view is not a T, instead of throwing.
 */
inline fun <reified T : View> Fragment.findOptional(@IdRes id: Int): T? = view?.findViewById(id) as? T

/**
 * The content container holds the root set by setContentView; the result is its first child, or
 * null when nothing has been set.
 */
val Activity.contentView: View?
    get() = (findViewById(android.R.id.content) as ViewGroup?)?.getChildAt(0)

/**
 * API 24 and later need an explicit mode flag; older versions only have the single-argument
 * overload.
 */
fun TextView.setHtml(html: String) {
    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
}

/**
 * GONE frees the view's layout space; evanesceView below uses INVISIBLE, which keeps the space.
 */
fun View.hideView(): View {
    this.visibility = View.GONE
    return this
}

fun View.evanesceView(): View {
    this.visibility = View.INVISIBLE
    return this
}

fun View.showView(): View {
    this.visibility = View.VISIBLE
    return this
}

/**
 * false gives GONE; setVisibilityEvanesceBoolean uses INVISIBLE instead.
 */
fun View.setVisibilityBoolean(show: Boolean) {
    if (show) this.showView() else this.hideView()
}

fun View.setVisibilityEvanesceBoolean(show: Boolean) {
    if (show) this.showView() else this.evanesceView()
}

/**
 * Uses the button's own show and hide, which animate the change instead of setting visibility
 * directly.
 */
fun FloatingActionButton.setVisibilityFloatingBoolean(show: Boolean) {
    if (show) this.show() else this.hide()
}

fun View.onClick(onClick: (v: View) -> Unit) {
    setOnClickListener { onClick(it) }
}

/**
 * The Int overloads take a string resource id; getString throws Resources.NotFoundException for an
 * unknown id.
 */
fun Context.toast(messageResource: Int) {
    val string = this.getString(messageResource)
    showToast(string, Toast.LENGTH_SHORT)
}

fun Context.longToast(messageResource: Int) {
    val string = this.getString(messageResource)
    showToast(string, Toast.LENGTH_LONG)
}

fun Context.toast(message: String) {
    showToast(message, Toast.LENGTH_SHORT)
}

fun Context.longToast(message: String) {
    showToast(message, Toast.LENGTH_LONG)
}

/**
 * Fragment toasts need an attached fragment because of requireContext.
 */
fun Fragment.toast(message: String) {
    requireContext().toast(message)
}

fun Fragment.longToast(message: String) {
    requireContext().longToast(message)
}

fun Fragment.toast(messageResource: Int) {
    this.requireContext().toast(messageResource)
}

fun Fragment.longToast(messageResource: Int) {
    requireContext().longToast(messageResource)
}

private fun Context.showToast(message: String, length: Int) {
    Toast.makeText(this, message, length).show()
}

/**
 * x and y already include translation, so the rect is where the view is drawn, not its layout
 * bounds; each edge is truncated to Int.
 */
fun View.toTranslationRect(): Rect = Rect(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * Only onTextChanged forwards text, with the whole current text rather than the changed part. It
 * also fires for programmatic setText. A null sequence arrives as the string "null".
 */
fun EditText.onTextChanged(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener.invoke(s.toString())
        }
    })
}

/**
 * Installs the same lambda on every view; the lambda gets the clicked view so it can tell them
 * apart.
 */
fun compoundClick(vararg views: View, onClick: (v: View) -> Unit) {
    for (view: View in views) view.onClick(onClick)
}

/**
 * The bitmap height is the view height minus the margin in pixels, so the bottom strip is clipped
 * when drawn, e.g. 500 px with 16 dp at density 2 gives 468 px. createBitmap throws if either size
 * is zero or less, e.g. before layout.
 */
fun View.toBitmap(dpMarginBottom: Float = 0f): Bitmap {
    return Bitmap.createBitmap(width, height - context.dip(dpMarginBottom), Bitmap.Config.ARGB_8888).also { Canvas(it).also { draw(it) } }
}

fun Context.loadColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)
fun Fragment.loadColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(this.requireContext(), colorId)
/**
 * Resolves the theme attribute to a resource id first, so the attribute must point to a color
 * resource.
 */
fun Context.loadColorAttr(attrId: Int): Int = ContextCompat.getColor(this, getAttrColorRes(attrId))
fun Fragment.loadColorAttr(attrId: Int): Int =
    ContextCompat.getColor(requireContext(), requireContext().getAttrColorRes(attrId))

/**
 * Replaces only the alpha byte (0..255) and keeps RGB, e.g. 0xFFFF0000 with 128 gives 0x80FF0000.
 */
fun Int.setAlphaOnColor(alpha: Int) = Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

/**
 * resolveRefs=true follows references to the final value; resourceId stays 0 when nothing was
 * resolved.
 */
fun Context.getAttrColorRes(attributeId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attributeId, value, true)

    return value.resourceId
}

/**
 * With all three arguments the member loadData wins over this extension, so the inner call reaches
 * the platform method. Calls with one or two arguments reach this extension and get its defaults.
 */
fun WebView.loadData(data: String, mimeType: String = "text/html; charset=utf-8", encoding: String? = null) =
        this.loadData(data, mimeType, encoding)

/**
 * Passes an empty history URL.
 */
fun WebView.loadDataWithBaseURL(baseUrl: String, data: String, mimeType: String = "text/html; charset=utf-8", encoding: String? = null) =
        this.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, "")

/**
 * Does nothing if the view is already VISIBLE. Visibility is set before the start so the alpha
 * ramp from 0 is visible.
 */
fun View.fadeIn(duration: Long = 200.toLong(), interpolator: Interpolator = AccelerateInterpolator(), onAnimationEnd: (() -> Unit)? = null) {
    if (this.visibility == View.VISIBLE) return

    val anim = AlphaAnimation(0f, 1f).apply {
        this.interpolator = interpolator
        this.duration = duration
    }

    this.visibility = View.VISIBLE
    anim.setAnimationListener(OnEndAnimationListener(onAnimationEnd))
    this.startAnimation(anim)
}

/**
 * Does nothing unless VISIBLE. An AlphaAnimation does not keep its final alpha, so the end
 * listener must set GONE or INVISIBLE, or the view would reappear.
 */
fun View.fadeOut(duration: Long = 200.toLong(), interpolator: Interpolator = AccelerateInterpolator(), makeGone: Boolean = false,
                 onAnimationEnd: (() -> Unit)? = null) {
    if (this.visibility != View.VISIBLE) return

    val anim = AlphaAnimation(1f, 0f).apply {
        this.interpolator = interpolator
        this.duration = duration
    }

    if (makeGone) {
        anim.setAnimationListener(OnEndAnimationListener {
            this.hideView()
            if (onAnimationEnd != null) onAnimationEnd()
        })
    } else {
        anim.setAnimationListener(OnEndAnimationListener {
            this.evanesceView()
            if (onAnimationEnd != null) onAnimationEnd()
        })
    }

    this.startAnimation(anim)
}

/**
 * Skips only when both scales are exactly 1; a view partway through an animation is still
 * animated.
 */
fun View.scaleUp(duration: Long = 400.toLong(), interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (this.scaleX == 1f && this.scaleY == 1f) return

    this.animate()
            .scaleY(1f)
            .scaleX(1f)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
}

/**
 * Same exact-match check as scaleUp, against 0.
 */
fun View.scaleDown(duration: Long = 400.toLong(), interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (this.scaleX == 0f && this.scaleY == 0f) return

    this.animate()
            .scaleY(0f)
            .scaleX(0f)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
}

/**
 * y already includes the current translation, so the target depends on position, e.g. top 1000,
 * translation 0 and height 200 give translationY 1200.
 */
fun View.hideDown(duration: Long = 400.toLong(), interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    this.animate()
            .translationY(y + this.height)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
}

/**
 * Translation 0 returns the view to its laid-out position, undoing hideDown.
 */
fun View.showFromDown(duration: Long = 400.toLong(), interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    this.animate()
            .translationY(0f)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
}

/**
 * Needs a view attached to the window so its window token is valid; flags 0.
 */
fun Context.hideKeyboard(focusedView: View) {
    val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
}

/**
 * toggleSoftInput toggles, so it hides the keyboard if it is already shown.
 */
fun Context.showKeyboard() {
    val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * The single-argument Resources.getColor ignores the theme; the Attr variant goes through
 * ContextCompat instead.
 */
fun TextView.setTextColorResource(@ColorRes colorRes: Int) = this.setTextColor(resources.getColor(colorRes))
fun TextView.setTextColorAttrResource(attrRes: Int) = this.setTextColor(context.loadColor(context.getAttrColorRes(attrRes)))
fun ImageView.setTintColorResource(@ColorRes colorRes: Int) {
    imageTintList = ColorStateList.valueOf(resources.getColor(colorRes))
}
/**
 * Resolves the attribute to a color resource, then sets it as a single-color tint.
 */
fun ImageView.setTintColorAttrResource(attrRes: Int) {
    imageTintList = ColorStateList.valueOf(context.loadColor(context.getAttrColorRes(attrRes)))
}
fun ImageView.setPhoto(photo: Photo) = photo.load(this).loadInto(this)

fun TextView.setText(newText: Text) = this.setText(newText.getText(context))
