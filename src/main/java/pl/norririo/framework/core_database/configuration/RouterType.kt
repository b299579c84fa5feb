/*
 * Router modes, where only NONE counts as off and the other two as on.
 */
package pl.norririo.framework.core_database.configuration

enum class RouterType {
    NAVIGATION,
    GPX,
    NONE;

    val isOff: Boolean
        get() = this == NONE

    val isOn: Boolean
        get() = this != NONE
}
