/*
 * Builds an AppNavigation bound to the given Context.
 */
package pl.norririo.treespot.application_core.app

import android.content.Context

interface AppNavigationFactory {

    fun fromContext(context: Context): AppNavigation
}
