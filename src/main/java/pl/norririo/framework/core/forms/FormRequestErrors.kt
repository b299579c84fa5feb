/*
 * Maps field keys to their errors; an empty map means no errors.
 */
package pl.norririo.framework.core.forms

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

@JvmInline
value class FormRequestErrors(val errors: Map<String, EventLiveSupervisor<String>>) {

    constructor() : this(emptyMap())

    val errorCount get() = errors.keys.size

    val isEmpty get() = (errorCount == 0)
}
