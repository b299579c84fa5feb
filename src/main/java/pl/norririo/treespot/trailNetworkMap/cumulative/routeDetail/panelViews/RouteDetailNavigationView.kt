/*
 * Shows navigation controls for a route: a start button before navigation begins, then one line of
 * guidance text. render decides both from the route's navigation and its current navigation
 * message. Starting is handed to the hosting context through NavigationPort.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.navigation.NavigationPort
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

internal class RouteDetailNavigationView(context: Context) : ConstraintLayout(context, null),
    RouteDetailView {

    /**
     * Resolved once at construction, so the context must already implement NavigationPort when the
     * view is created.
     */
    private val port = context as NavigationPort

    override fun render(mapRoute: MapRoute) {
        val navigationMessage = mapRoute.navigationMessage
        val navigation = mapRoute.navigation

        // The button appears only when the route can be navigated and no message exists yet.
        if (navigationMessage == null && navigation != null) {
            findViewById<MaterialButton>(R.id.route_detail_start_navigation_button).apply {
                showView()
                onClick {
                    port.startNavigation(navigation)
                }
            }
        } else {
            findViewById<MaterialButton>(R.id.route_detail_start_navigation_button).hideView()
        }

        val closestCommand = navigationMessage?.commandsAheadOfUser?.closestCommand
        findViewById<TextView>(R.id.route_detail_navigation_text).text =
            when {
                closestCommand != null -> {
                    // The closest command must be a NextCommand for this cast to succeed.
                    val command = closestCommand as NextCommand
                    command.generateTextToSpeech(context)
                }
                navigationMessage?.result is NavigationResult.OutOfRoute -> {
                    context.getString(pl.norririo.treespot.appGuide.R.string.out_of_route)
                }

                navigationMessage?.result ?: null is NavigationResult.Finished -> {
                    context.getString(pl.norririo.treespot.appGuide.R.string.end_of_the_route)
                }

                else -> ""
            }
    }

    init {
        layoutInflater.inflate(R.layout.route_detail_navigation_view, this, true)
    }
}
