/*
 * Checks the events list, its calendar and sort filters, and an event's detail in the started app.
 * Each test opens its screen directly with openScreen. The detail is checked for its dates and
 * description, its phone and map actions, and its related places. Content arrives asynchronously,
 * so checks wait with waitForText or runUntil.
 */
package pl.norririo.treespot.appGuide.event

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.mazurski_park_krajobrazowy.R
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedAppTest
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.openScreen
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.runUntil
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.texts
import pl.norririo.treespot.mazurski_park_krajobrazowy.StartedApp.waitForText
import pl.norririo.treespot.trailNetworkMap.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.trailNetworkMap.cumulative.getCumulativeMapPolicy

/** The served event 410 "Festyn" (10-12 July 2030, at place 1 "Zamek", no phone) in the events list and its detail */
class EventScreensTest : StartedAppTest() {

    @Test
    fun `lists the events, the calendar's range filters them (a range without events empties the list), a row opens the event`() {
        val events = openScreen(R.id.feature_events)
        val list = events.findViewById<RecyclerView>(R.id.event_list_recycler_view)
        assertTrue(events.waitForText("Festyn"))
        val calendar = events.findViewById<MaterialCalendarView>(R.id.calendar_view)
        // Opens the calendar dialog, clears any earlier selection, selects the given days of 2030
        // month 7 and confirms.
        fun pick(vararg days: Int) {
            events.findViewById<View>(R.id.calendar).performClick()
            calendar.selectedDates.forEach { calendar.setDateSelected(it, false) }
            days.forEach { calendar.setDateSelected(CalendarDay.from(2030, 7, it), true) }
            events.findViewById<View>(R.id.confirm).performClick()
        }
        // Days 20 and 25 lie after the event's days 10 to 12, so the list empties and the empty
        // view shows. Days 9 and 10 reach its first day and bring it back.
        pick(20, 25)
        assertTrue(runUntil { "Festyn" !in texts(list) && events.findViewById<View>(R.id.empty_list).isShown })
        pick(9, 10)
        assertTrue(runUntil { "Festyn" in texts(list) && !events.findViewById<View>(R.id.empty_list).isShown })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(events.waitForText("Opis festynu"))
    }

    @Test
    fun `the events filter screen offers its sorts, sorting by date returns to the list`() {
        val events = openScreen(R.id.feature_events)
        assertTrue(events.waitForText("Festyn"))
        // The filter button opens the sort options. The date option is the single CheckableText
        // among the views showing that text.
        events.findViewById<View>(R.id.list_filter_open_button).performClick()
        val byDate = events.getString(R.string.sort_by_date)
        assertTrue(events.waitForText(byDate) && events.getString(R.string.sort_by_name) in texts(events.window.decorView))
        ArrayList<View>().also { events.window.decorView.findViewsWithText(it, byDate, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<CheckableText>().single().performClick()
        events.findViewById<View>(R.id.event_modifiers_confirm).performClick()
        // The confirm button disappearing shows that the filter screen has closed and the list is
        // back.
        assertTrue(runUntil { events.findViewById<View>(R.id.event_modifiers_confirm) == null && "Festyn" in texts(events.findViewById(R.id.event_list_recycler_view)) })
    }

    @Test
    fun `the event's detail shows its dates, description and place, which opens, no phone to call, the event on the map`() {
        val event = openScreen(R.id.feature_event_detail) { putItemId(ItemId(410)) }
        // Start and end show as day.month.year with a time, joined by a dash.
        assertTrue(event.waitForText("10.07.2030 10:00 - 12.07.2030 18:00") && event.waitForText("Opis festynu"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the activities already started, so the checks below see only what these clicks
        // start.
        while (app.nextStartedActivity != null) Unit
        // The event has no phone, so the phone action must start nothing.
        event.findViewById<View>(R.id.info_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(app.nextStartedActivity)
        event.findViewById<View>(R.id.info_map).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val map = app.nextStartedActivity
        // The map action starts the cumulative map with one load policy: events limited to id 410.
        assertEquals(CumulativeMapFeatureActivity::class.java.name, map.component?.className)
        assertEquals(listOf(CumulativeMapLoadPolicy.Events(ItemModifier.Id(ItemId(410)))), map.extras!!.getCumulativeMapPolicy()!!.loadPolicies)
        val places = event.findViewById<RecyclerView>(R.id.event_related_places)
        assertTrue(runUntil { "Zamek" in texts(places) })
        // The related place opens its detail in the same activity, where a share button and the
        // name Zamek appear.
        places.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(runUntil { event.findViewById<View>(R.id.place_share) != null } && event.waitForText("Opis"))
        assertEquals(listOf("Zamek"), texts(event.findViewById(R.id.item_detail_name)))
    }
}
