/*
 * Builds an AppNavigation for any Context by wrapping it in OutsideActivityAppNav, the same type
 * AppActivity hands to its drawer, so no NavController is needed.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation

import android.content.Context
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav.OutsideActivityAppNav

class DefaultAppNavigationFactory : AppNavigationFactory {
    override fun fromContext(context: Context): AppNavigation {
        return OutsideActivityAppNav(context)
    }
}
