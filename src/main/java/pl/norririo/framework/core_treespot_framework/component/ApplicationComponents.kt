/*
 * Global registry: components register during startup, and closeRegistration ends registration and
 * returns them. Any later registerComponent call throws IllegalStateException.
 */
package pl.norririo.framework.core_treespot_framework.component

object ApplicationComponents {

    private val mutableComponents = ArrayList<ApplicationComponent>()

    private var registrationClosed = false

    fun registerComponent(applicationComponent: ApplicationComponent) {
        check(!registrationClosed) { "Registration is already closed" }
        mutableComponents.add(applicationComponent)
    }

    fun closeRegistration(): List<ApplicationComponent> {
        registrationClosed = true
        // It returns the backing list itself, typed as read-only.
        return mutableComponents
    }

}
