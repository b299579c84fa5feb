/*
 * Adapts an optional lambda to Animation.AnimationListener, calling it only when an animation ends
 * and ignoring start and repeat events.
 */
package pl.norririo.library.view_utils_library

import android.view.animation.Animation

class OnEndAnimationListener(private val onAnimationEnd: (() -> Unit)?) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        onAnimationEnd?.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
