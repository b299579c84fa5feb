/*
 * Draws a route's elevation profile as a filled line chart. init inflates the layout and sets up
 * the chart once, before any rendering. render then converts the route's chart points to entries,
 * with distance along the route on x and altitude on y. It attaches them as one styled data set,
 * rescales the left axis to that data and redraws.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.trailNetworkMap.R
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

internal class RouteDetailChartView(
    context: Context,
) : ConstraintLayout(context, null), RouteDetailView {

    override fun render(mapRoute: MapRoute) {
        val points = mapRoute.pointsForChart
        // Only the no-data text depends on this check; an empty data set is still attached below.
        if (points.isEmpty())
            findViewById<LineChart>(R.id.route_detail_chart).setNoDataText("No data")
        val dataSet = createSet(mapToEntries(points))
        val data = LineData(dataSet)
        findViewById<LineChart>(R.id.route_detail_chart).data = data
        // Runs after the data is set, because the axis limits are read from this LineData's yMin
        // and yMax.
        data.setupAxis()
        findViewById<LineChart>(R.id.route_detail_chart).invalidate()
    }

    private fun LineData.setupAxis() {
        val chart = findViewById<LineChart>(R.id.route_detail_chart)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.axisRight.isEnabled = false
        chart.axisLeft.apply {
            // The y axis always spans at least 100 m: yMin 250 and yMax 280 give a range from 250
            // to 350, while yMin 200 and yMax 420 keep 420 as the top.
            val axisHeight = yMax - yMin
            axisMinimum = yMin
            axisMaximum = if (axisHeight > 100f) yMax else yMin + 100
            // Two forced labels mean only the axis minimum and maximum are labelled.
            setLabelCount(2, true)
            valueFormatter = IAxisValueFormatter { value, _ -> "${value.toInt()} m" }
        }
    }

    init {
        // Must precede every findViewById call, since the chart exists only after inflation.
        layoutInflater.inflate(R.layout.route_detail_chart_view, this, true)
        clipChildren = false
        clipToPadding = false
        val cardCorners = findViewById<LineChart>(R.id.route_detail_chart)
        setupChart(cardCorners)
        val padding = dip(6)
        setPadding(padding, padding, padding, padding)
    }

    private fun createSet(entries: List<Entry>): LineDataSet {
        val color = context.loadColorAttr(R.attr.colorPrimary)
        val set = LineDataSet(
            /* yVals =  */ entries,
            /* label =  */ "TEST",
        ).apply {
            // The fill uses the theme's primary colour with alpha applied; the line itself uses
            // the plain colour.
            fillColor = color.applyAlpha(200).colorValue
            setDrawCircles(false)
            setDrawCircleHole(false)
            disableDashedLine()
            disableDashedHighlightLine()
            this.color = color.colorValue
            fillAlpha = 255
            setDrawFilled(true)
            setDrawValues(false)
            // Smooths the line between points instead of joining them with straight segments.
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setDrawHorizontalHighlightIndicator(false)
        }
        return set
    }

    // Distance on the x axis accumulates between consecutive points that have elevation
    private fun mapToEntries(points: List<MapPoint>): List<Entry> {
        // X distances are measured only between points that survive this filter.
        val pointsWithElevation = removeFirstAndPointIfDoesntHaveElevation(points)
        var distance = 0f
        return pointsWithElevation.mapIndexed { index, point ->
            if (index == 0) {
                Entry(0f, point.altitude.toFloat(), point)
            } else {
                // Adds the straight distance from the previous kept point, so gaps of 100 m and 50
                // m give x values 0, 100 and 150.
                distance += pointsWithElevation[index - 1].distanceToPoint(point).inMeters.toFloat()
                // The MapPoint is stored as the entry's data, so chart entries can be traced back
                // to route points.
                Entry(distance, point.altitude.toFloat(), point)
            }
        }
    }

    private fun removeFirstAndPointIfDoesntHaveElevation(points: List<MapPoint>): List<MapPoint> {
        // Only points whose elevation is exactly 0.0 are dropped.
        return points.filter { it.elevation != 0.0 }
    }

    private fun setupChart(chart: LineChart) {

        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        // Scaling is disabled on both axes, so the profile always shows the whole route.
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.xAxis?.apply {
            isEnabled = true
            axisLineColor = Color.TRANSPARENT
            // A single forced label on the distance axis.
            setLabelCount(1, true)
            setDrawAxisLine(false)
            setDrawGridLines(false)
            valueFormatter = IAxisValueFormatter { value, _ -> // To not see 0 in chart
                if (value == 0f) "" else value.meters.toStringKmMetres()
            }
        }
        chart.setBorderWidth(0f)
        chart.setDrawBorders(false)

    }
}
