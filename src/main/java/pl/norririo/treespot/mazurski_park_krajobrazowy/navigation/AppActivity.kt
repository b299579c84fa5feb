/*
 * Hosts the fragment navigation graph inside a drawer layout and turns the launch intent into the
 * first screens shown. In onCreate, and only while the controller still sits on the empty start
 * fragment, it first tries a destination creator from the intent extras. That creator may push a
 * chain of fragments; otherwise it falls back to a single destination id stored in the extras. The
 * controller, insets and app navigation are created lazily and depend on setContentView having
 * run. The drawer navigation is built after the first navigation and also receives activity
 * results.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.getDestinationCreator
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.drawer.DrawerNavigation
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav.InsideActivityAppNav
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav.OutsideActivityAppNav

class AppActivity : AppCompatActivity(), AppNavigationProvider, InsetsProvider, DrawerMenuView {
    /**
     * Looked up from the host fragment in the inflated layout; the !! throws if this is read
     * before setContentView or if that fragment id is absent.
     */
    private val navigationController: NavController by lazy {
        with(supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!) {
            findNavController()
        }
    }

    /**
     * In-activity navigation drives this activity's own controller, while the drawer gets an
     * OutsideActivityAppNav instead.
     */
    override val appNavigation: AppNavigation by lazy {
        InsideActivityAppNav(navigationController, this)
    }

    /**
     * Insets are observed on the root drawer layout, and this provider object itself is what
     * insetsLiveData exposes.
     */
    private val viewInsetsProvider: ViewInsetsProvider by lazy {
        ViewInsetsProvider(findViewById<DrawerLayout>(R.id.app_root))
    }

    override val insetsLiveData: LiveData<Insets> by lazy { viewInsetsProvider }

    /**
     * Assigned in onCreate, so onActivityResult relies on onCreate having run first.
     */
    private lateinit var navigation: DrawerNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        // Skipped when the controller is already past the empty start fragment, so the launch
        // navigation is not repeated over that stack.
        if (isOnStartPositon()) {
            navigate()
        }
        navigation = DrawerNavigation(OutsideActivityAppNav(this), this)
        navigation.initClicks(findViewById<View>(R.id.layout_drawer) as ViewGroup)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        navigation.onActivityResult(requestCode, resultCode, data)
    }

    private fun navigate() {
        if (!navigateWithCreator()) {
            navigateToDestination()
        }
    }

    /**
     * Returns true only when the extras yield a creator whose list is non-empty. The first entry
     * pops the empty start fragment inclusively, so Back cannot land on it. Later entries stack on
     * top in order, so a list of A, B, C leaves C shown with B and A behind it.
     */
    private fun navigateWithCreator(): Boolean {
        return intent.extras?.getDestinationCreator()?.let { creator ->
            val fragmentWithInfoList = creator.navigate()
            fragmentWithInfoList.forEachIndexed { index, fragmentWithInfo ->
                if (index == 0) {
                    navigationController.navigate(
                        fragmentWithInfo.id,
                        fragmentWithInfo.bundle,
                        NavOptions.Builder()
                            .setPopUpTo(R.id.emptyAppFragment, true)
                            .build()
                    )
                } else {
                    navigationController.navigate(
                        fragmentWithInfo.id,
                        fragmentWithInfo.bundle
                    )
                }
            }
            fragmentWithInfoList.isNotEmpty()
        } ?: false
    }

    private fun navigateToDestination() {
        val destination = getDestination()
        if (checkIfShouldNavigateToDestination(destination)) {
            val bundle = intent.extras

            navigationController.navigate(
                destination,
                bundle,
                NavOptions.Builder()
                    .setPopUpTo(R.id.emptyAppFragment, true)
                    .build()
            )
        }
    }

    /**
     * Missing extras throw here. Extras without the key give -1, which the next check treats as
     * staying on the empty fragment.
     */
    private fun getDestination(): Int = intent?.extras?.getNavigationDestination()
        ?: throw IllegalArgumentException("This activity have to be started with navigation destination")

    /**
     * Nothing is navigated for -1, the value returned when no destination was stored.
     */
    private fun checkIfShouldNavigateToDestination(destination: Int?): Boolean =
        destination != null && destination != -1

    fun isOnStartPositon(): Boolean {
        return navigationController.currentDestination?.id == R.id.emptyAppFragment
    }

    /**
     * The drawer lives on the END edge and opens and closes with animation.
     */
    override fun openMenu() {
        findViewById<DrawerLayout>(R.id.app_root).openDrawer(GravityCompat.END, true)
    }

    override fun closeMenu() {
        findViewById<DrawerLayout>(R.id.app_root).closeDrawer(GravityCompat.END, true)
    }
}
