/*
 * Covers the Evolt block on the dashboard, the results list and the four trend graphs. bars()
 * reads the bar values and their axis labels from the chart's first data set. shownPeriod() reads
 * the date range printed beside the chart. Together they check that period taps and onChooseDate
 * keep exactly those of the six scans that fall inside the range.
 */
package com.solvilin.client.home

import android.app.Activity
import android.view.View
import com.github.mikephil.charting.charts.RoundedBarChart
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BodyFatGraphActivity
import com.solvilin.client.view.activity.EvoltResultsActivity
import com.solvilin.client.view.activity.LbmGraphActivity
import com.solvilin.client.view.activity.VflGraphActivity
import com.solvilin.client.view.activity.WeightGraphActivity
import com.solvilin.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** the Evolt block of the dashboard, the results list and the four trend graphs (alex has 6 scans, 3 to 200 days ago) */
class EvoltTest : AppTest() {

    /**
     * A date some days before today, in the pattern the screen prints.
     */
    private fun day(daysAgo: Long, pattern: String) = LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern(pattern, Locale.US))

    /** the bars the graph draws, oldest first, and the labels under them */
    private fun bars(graph: Activity): Pair<List<Float>, List<String>> {
        val chart = graph.findViewById<RoundedBarChart>(R.id.chart)
        // A hidden chart yields two empty lists.
        if (!chart.isShown) return emptyList<Float>() to emptyList()
        val set = chart.data.dataSets[0]
        // Labels come from the axis formatter at each bar index, giving the dates under the bars.
        return (0 until set.entryCount).map { set.getEntryForIndex(it).y } to
            (0 until set.entryCount).map { chart.xAxis.valueFormatter.getFormattedValue(it.toFloat()) }
    }

    /** the days the graph covers (the period rows above it use the same id) */
    private fun shownPeriod(graph: Activity) = (graph.findViewById<View>(R.id.chart).parent.parent as android.view.ViewGroup)
        .let { box -> (0 until box.childCount).map { box.getChildAt(it) }.first { it.id == R.id.periodTextView } as android.widget.TextView }.text.toString()

    /**
     * Taps a period row by its text and returns the redrawn bar values.
     */
    private fun period(graph: Activity, name: String): List<Float> {
        tap(graph, name)
        return bars(graph).first
    }

    @Test
    fun theDashboardShowsTheLatestScanAndSeeAllResultsListsEveryScanNewestFirst() {
        val tabs = home()
        assertEquals(listOf("Evolt scan ${day(3, "d MMM yy")}", "Weight", "77.4", "kg", "Body fat", "20.5", "%",
            "Lean body mass", "61.5", "kg", "Visceral fat level", "7", "See all results"),
            dashboard(tabs).dropWhile { !it.startsWith("Evolt scan") }.take(13))
        tap(tabs, "See all results")
        val results = next(tabs, EvoltResultsActivity::class.java)
        val texts = visibleTexts(rows(results.findViewById(R.id.rvEvoltResults)))
        // Only texts shaped like a day, a three-letter month and a two-digit year are dates. They
        // run from the newest scan at 3 days to the oldest at 200.
        assertEquals(listOf(3L, 24, 52, 85, 140, 200).map { day(it, "d MMM yy") }, texts.filter { Regex("\\d+ \\w{3} \\d\\d").matches(it) })
        // The first row's values: body fat is given in kg here, where the dashboard showed 20.5 %.
        assertEquals(listOf("Weight", "77.4", "kg", "Lean body mass", "61.5", "kg", "Body fat", "15.9", "kg"), texts.drop(1).take(9))
    }

    @Test
    fun eachValueOfTheBlockOpensItsTrendOverAllScans() {
        val tabs = home()
        dashboard(tabs)
        fun graph(value: String, cls: Class<out Activity>): List<Float> { tap(tabs, value); return bars(next(tabs, cls)).first }
        // Oldest scan first, so the last bar is the 77.4 kg the dashboard shows.
        assertEquals(listOf(82.4f, 81.0f, 79.6f, 78.9f, 78.1f, 77.4f), graph("Weight", WeightGraphActivity::class.java))
        assertEquals(listOf(27.1f, 25.4f, 23.6f, 22.7f, 21.5f, 20.5f), graph("Body fat", BodyFatGraphActivity::class.java))
        assertEquals(listOf(60.1f, 60.4f, 60.8f, 61.0f, 61.3f, 61.5f), graph("Lean body mass", LbmGraphActivity::class.java))
        assertEquals(listOf(10f, 9f, 9f, 8f, 8f, 7f), graph("Visceral fat level", VflGraphActivity::class.java))
    }

    @Test
    fun choosingAPeriodRedrawsTheGraphWithTheScansOfThoseDays() {
        val tabs = home()
        dashboard(tabs)
        tap(tabs, "Weight")
        val graph = next(tabs, WeightGraphActivity::class.java)
        // Six bars labelled by scan date, oldest first. The default period runs from the oldest
        // scan to today.
        assertEquals(listOf(200L, 140, 85, 52, 24, 3).map { day(it, "d MMM") }, bars(graph).second)
        assertEquals("${day(200, "MMM dd, yyyy")} - ${day(0, "MMM dd, yyyy")}", shownPeriod(graph))
        // the y axis runs from 0 one step past the heaviest scan, in steps of a fifth of (max + 2)
        val yAxis = graph.findViewById<RoundedBarChart>(R.id.chart).getAxis(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
        assertEquals(0f to 98f, yAxis.axisMinimum to yAxis.axisMaximum)
        // Last 30 days runs from 29 days ago to today and holds the scans at 24 and 3 days. 60
        // days adds the scan at 52, and 90 the one at 85.
        assertEquals(listOf(78.1f, 77.4f), period(graph, "Last 30 days"))
        assertEquals("${day(29, "MMM dd, yyyy")} - ${day(0, "MMM dd, yyyy")}", shownPeriod(graph))
        assertEquals(listOf(78.9f, 78.1f, 77.4f), period(graph, "Last 60 days"))
        assertEquals(listOf(79.6f, 78.9f, 78.1f, 77.4f), period(graph, "Last 90 days"))
        (graph as WeightGraphActivity).onChooseDate(day(150, "yyyy-MM-dd"), day(50, "yyyy-MM-dd"))
        assertEquals(listOf(81.0f, 79.6f, 78.9f), bars(graph).first)
        // days without a scan: the graph gives way to the no-data note
        graph.onChooseDate(day(20, "yyyy-MM-dd"), day(10, "yyyy-MM-dd"))
        assertEquals(View.VISIBLE to "Record not found", graph.findViewById<View>(R.id.noDataLayout).visibility to
            visibleTexts(graph.findViewById<View>(R.id.noDataLayout)).first())
    }

    @Test
    fun aMemberWithNoScansOrUnknownToEvoltGetsNoEvoltBlock() {
        // Neither client-2 nor client-3 gets the block.
        for (client in listOf("client-2", "client-3")) {
            val texts = dashboard(home(client))
            assertFalse(texts.toString(), texts.any { it.startsWith("Evolt scan") || it == "See all results" })
        }
        // Stubs.evolt records exactly two calls over the two homes loaded here.
        assertEquals(2, Stubs.evolt.calls.size)
    }
}
