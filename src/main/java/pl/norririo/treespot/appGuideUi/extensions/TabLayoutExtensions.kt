/*
 * Registers a tab-selection listener built from a lambda. The lambda runs for each newly selected
 * tab, while unselect and reselect events are ignored.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.addOnSelectedListener(lambda: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            lambda.invoke(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        // Tapping the already selected tab therefore calls nothing.
        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    })
}
