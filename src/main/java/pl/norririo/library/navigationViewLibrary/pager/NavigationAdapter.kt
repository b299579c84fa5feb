package pl.norririo.library.navigationViewLibrary.pager

import pl.norririo.library.lists.recyclerView.normal.SimpleListAdapter
import pl.norririo.library.navigationEngine.command.NextCommand

/**
 * Pager adapter of the commands ahead of the user
 */
class NavigationAdapter(viewHolderManager: NavigationViewHolderManager) :
    SimpleListAdapter<NextCommand>(viewHolderManager, disableClicks = true)
