/*
 * Chainable Bundle helpers that set and read navigation flags and a sprite code; missing flags
 * read as false and a missing code as an empty string.
 */
package pl.norririo.framework.mall.extensions

import android.os.Bundle

fun Bundle.showCar() = apply { putBoolean("SHOW_CAR", true) }
fun Bundle.shouldShowCar() = getBoolean("SHOW_CAR")

fun Bundle.navigateToCar() = apply { putBoolean("NAVIGATE_TO_CAR", true) }
fun Bundle.shouldNavigateToCar() = getBoolean("NAVIGATE_TO_CAR")

fun Bundle.withSpriteCode(code: String) = apply { putString("NAVIGATE_TO_SPRITE", code) }
fun Bundle.getSpriteCode(): String = getString("NAVIGATE_TO_SPRITE", "")
