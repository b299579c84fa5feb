/*
 * Stores a ShowType in a Bundle as its text under the "show" key and reads it back.
 */
package pl.norririo.framework.repertoire.extensions

import android.os.Bundle
import pl.norririo.framework.repertoire.entities.ShowType

fun Bundle.putShowType(type: ShowType) = this.apply { putString("show", type.text) }
/**
 * A missing key falls back to an empty string before ShowType.fromString is called.
 */
fun Bundle.getShowType(): ShowType = ShowType.fromString(getString("show")?:"")
