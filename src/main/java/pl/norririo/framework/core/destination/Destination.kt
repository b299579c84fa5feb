/*
 * Pairs a destination id with optional Bundle arguments.
 */
package pl.norririo.framework.core.destination

import android.os.Bundle

class Destination(
    val id: Int,
    val bundle: Bundle? = null
)
