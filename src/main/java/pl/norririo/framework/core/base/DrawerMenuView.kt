/*
 * Contract for a view whose drawer menu can be opened and closed.
 */
package pl.norririo.framework.core.base

interface DrawerMenuView {
    fun openMenu()
    fun closeMenu()
}
