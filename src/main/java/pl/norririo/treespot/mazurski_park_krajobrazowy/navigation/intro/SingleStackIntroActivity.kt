/*
 * Hosts the intro flow as one fragment container showing HomeFragment, and gives the fragments
 * inside it their insets and app navigation. On creation it adds the home fragment once and swaps
 * in a fresh one each time the language data emits a non-null value. It may also show a review
 * dialog. Activity results go to the QR scan handler together with the same navigation object the
 * fragments receive.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.intro

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.drawer.openQrScanResult
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.HomeFragment
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.appNav.OutsideActivityAppNav

class SingleStackIntroActivity : AppCompatActivity(R.layout.activity_intro),
    InsetsProvider, AppNavigationProvider {

    /**
     * This is built on first use, so every caller during the activity's lifetime shares one
     * OutsideActivityAppNav.
     */
    override val appNavigation: AppNavigation by lazy { OutsideActivityAppNav(this) }
    /**
     * This is lazy because the content view has a child only after the layout given to the
     * constructor is inflated. Reading it earlier, or when the content view is empty, makes the !!
     * throw.
     */
    private val viewInsetsProvider by lazy {
        ViewInsetsProvider(
            findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)!!
        )
    }
    override val insetsLiveData: LiveData<Insets> by lazy { viewInsetsProvider }
    private val reviewFactory: ReviewFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a configuration change the fragment manager restores the tagged fragment itself.
        // Adding only when the tag is absent keeps a second HomeFragment from being stacked.
        if (supportFragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG) == null) {
            HomeFragment().apply {
                supportFragmentManager.beginTransaction()
                    .add(R.id.intro_fragment_container, this, HOME_FRAGMENT_TAG)
                    .commit()
            }
        }

        // Rebuild the home screen whenever the app language changes
        LanguageManager.data.observeSkipNull(this) {
            recreateFragment()
        }

        // A new review object is created on every onCreate, recreations included, so this check
        // runs again each time.
        if (reviewFactory.create().shouldAskForReview) {
            ReviewDialog().show(supportFragmentManager, null)
        }
    }

    /**
     * This replaces with no tag, so the container holds only the new HomeFragment afterwards.
     */
    private fun recreateFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.intro_fragment_container, HomeFragment())
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!openQrScanResult(appNavigation, requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val HOME_FRAGMENT_TAG = "home_fragment"
    }
}
