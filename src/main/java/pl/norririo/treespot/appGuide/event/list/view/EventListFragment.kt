/*
 * Shows a searchable list of events, a filter bar and a sliding calendar panel that narrows the
 * list to chosen days. When the view is created, the list gets its holder manager, layout manager
 * and row-click navigation, and the calendar is prepared. When view state is restored, the
 * fragment observes the view model's state, asks for all events, and wires the filter button,
 * toolbar and filter widget. Each state emission replaces the list contents and toggles the empty
 * message. Confirming the calendar turns the selected days into a start-of-day to end-of-day range
 * and reloads through the view model.
 */
package pl.norririo.treespot.appGuide.event.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.util.Calendar
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.application_core.fullScreenAwareSliding.FullScreenAwareSlidingPanel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.event.list.EventList
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class EventListFragment : Fragment(R.layout.fragment_event_list) {

    // Scoped to the events navigation graph so it is shared with the modifier screens
    private val eventListViewModel: EventListViewModel by createViewModelLazy(
        viewModelClass = EventListViewModel::class,
        storeProducer = {
            findNavController().getViewModelStoreOwner(R.id.feature_events).viewModelStore
        },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).initialize(
            EventViewHolderManager(),
            LinearLayoutManager(requireContext())
        )
        // Each row click puts the clicked event's id into a new Bundle with putItemId and passes
        // it as the detail destination's arguments.
        requireView().findViewById<EventList>(R.id.event_list_recycler_view).onRowClickedListener { event ->
            val arguments = Bundle().putItemId(event.id)
            findNavController().navigate(
                R.id.action_eventListFragment_to_feature_event_detail,
                arguments
            )
        }
        prepareCalendar(view)
    }

    /**
     * This callback runs each time the view is recreated, so the observer is registered again and
     * loadAll is requested again whenever the view comes back. Because the observer uses
     * viewLifecycleOwner, it is dropped along with the old view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Null values of stateData are skipped, so renderViewState only ever receives a real
        // state.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        eventListViewModel.loadAll()

        requireView().findViewById<CollapsingFilterView>(R.id.filter_view)
            .getFilterView().onOpenFilterClick = {
            findNavController().navigate(
                R.id.action_eventListFragment_to_eventModifiersListFragment2
            )
        }

        prepareToolbar()

        // The widget reads the same itemModifierData as the shared view model and stops listening
        // with the view's lifecycle.
        ListFilterWidget(
            listFilterView = requireView().findViewById<CollapsingFilterView>(R.id.filter_view)
                .getFilterView(),
            modifiersData = eventListViewModel.itemModifierData
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(R.menu.menu_search)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setTitle(getString(R.string.events))
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }

        val menu = requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).getMenu()
        // The click is reported as handled even when the activity is not a DrawerMenuView; in that
        // case the safe cast yields null and nothing opens.
        menu.findItem(R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            true
        }

        // The cast throws if the menu_search item's action view is not a SearchView. Every query
        // it emits is forwarded to onQuery.
        val searchView: SearchView = menu.findItem(R.id.menu_search).actionView as SearchView
        SearchViewFacade(
            searchView,
            { query -> eventListViewModel.onQuery(query) }
        ).prepareSearchView(-1, -1, -1)
    }

    private fun renderViewState(viewState: EventListViewState) {
        // The view model's event list is copied into a new list before it is submitted. When there
        // are no events, the empty_list text is shown; otherwise it is hidden.
        val items = viewState.events.toMutableList()
        requireView().findViewById<EventList>(R.id.event_list_recycler_view)
            .submitList(items)

        if (items.isEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        }
    }

    private fun prepareCalendar(view: View) {
        // Each tap toggles the panel between expanded and collapsed. The safe calls make the tap
        // do nothing if the panel is not found.
        requireView().findViewById<TextView>(R.id.calendar).onClick {
            val slidingPannel =
                requireView().findViewById<FullScreenAwareSlidingPanel>(R.id.calendar_sliding_panel)
            if (slidingPannel?.isExpanded() == true) {
                slidingPannel.collapse()
            } else {
                slidingPannel?.expand()
            }
        }

        // Calendar.MONTH counts from zero, while CalendarDay here counts from one, hence the +1.
        // For example, in March MONTH is 2, so the earliest selectable day is from(year, 3, 1).
        val currentCalendar = Calendar.getInstance()
        requireView().findViewById<MaterialCalendarView>(R.id.calendar_view).state().edit()
            .setMinimumDate(
                CalendarDay.from(
                    currentCalendar.get(Calendar.YEAR),
                    currentCalendar.get(Calendar.MONTH) + 1,
                    1
                )
            )
            .commit()

        view.findViewById<View>(R.id.confirm)?.onClick {
            val selectedDates =
                requireView().findViewById<MaterialCalendarView>(R.id.calendar_view).selectedDates
            // With several days selected, the first and last entries of selectedDates become the
            // range bounds.
            if (selectedDates.size > 1) {
                val firstDate = selectedDates.first()
                val firstCalendar = firstDate.convertToCalendar()
                firstCalendar.set(Calendar.HOUR_OF_DAY, 0)
                firstCalendar.set(Calendar.MINUTE, 0)
                firstCalendar.set(Calendar.SECOND, 0)
                firstCalendar.set(Calendar.MILLISECOND, 0)

                // Only the hour and minute of the end bound are set. Its seconds and milliseconds
                // keep the current time's values, so selecting the 5th to the 7th gives a range
                // from 5th 00:00:00.000 to 7th 23:59 plus the current seconds.
                val lastDate = selectedDates.last()
                val lastCalendar = lastDate.convertToCalendar()

                lastCalendar.set(Calendar.HOUR_OF_DAY, 23)
                lastCalendar.set(Calendar.MINUTE, 59)

                eventListViewModel.loadWithModifiers(
                    listOf(
                        ItemModifier.StartDate.FromTo(
                            firstCalendar.time,
                            lastCalendar.time
                        )
                    )
                )
            } else if (selectedDates.size == 1) {
                // With a single day selected, both bounds fall on that day, from midnight to
                // 23:59.
                val date = selectedDates.first()
                val firstCalendar = date.convertToCalendar()
                firstCalendar.set(Calendar.HOUR_OF_DAY, 0)
                firstCalendar.set(Calendar.MINUTE, 0)
                firstCalendar.set(Calendar.SECOND, 0)
                firstCalendar.set(Calendar.MILLISECOND, 0)

                val lastCalendar = date.convertToCalendar()
                lastCalendar.set(Calendar.HOUR_OF_DAY, 23)
                lastCalendar.set(Calendar.MINUTE, 59)

                eventListViewModel.loadWithModifiers(
                    listOf(
                        ItemModifier.StartDate.FromTo(
                            firstCalendar.time,
                            lastCalendar.time
                        )
                    )
                )
            } else {
                // With no day selected, the date filter is dropped and all events are loaded.
                eventListViewModel.loadAll()
            }

            // The panel collapses after every confirm, whichever branch ran.
            val slidingPannel =
                requireView().findViewById<FullScreenAwareSlidingPanel>(R.id.calendar_sliding_panel)
            slidingPannel?.collapse()
        }
    }

    /**
     * This converts the one-based CalendarDay month back to Calendar's zero-based month, so month
     * 1 becomes Calendar.JANUARY (0). The time of day stays the current time from getInstance, and
     * callers override it as needed.
     */
    private fun CalendarDay.convertToCalendar(): Calendar {
        return Calendar.getInstance().also {
            it.set(this.year, this.month - 1, this.day)
        }
    }
}
