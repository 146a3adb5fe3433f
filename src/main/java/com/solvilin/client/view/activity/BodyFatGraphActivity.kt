/*
 * Shows a user's body-fat percentages as a bar chart that can be filtered by period. The record
 * list arrives as a JSON string extra and is parsed once in onCreate. Each period choice arrives
 * through the GraphListener callbacks onSelectPeriod and onChooseDate, and builds a list of
 * matching timestamps plus a parallel list of percentages from the parsed records. Those two lists
 * go to setFilterValuesOnGraph, which either rebuilds the chart or shows the no-data layout, while
 * the header text shows the covered date span.
 */
package com.solvilin.client.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.RoundedBarChartRenderer
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.ActivityBodyfatGraphBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getScalingFactorY
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.EvoltPeriodAdapter
import com.solvilin.client.view.callbacks.GraphListener
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class BodyFatGraphActivity : AppCompatActivity(), GraphListener {
    private lateinit var binding: ActivityBodyfatGraphBinding
    /**
     * Null until setupIntent finds the extra; every filter reads it, and while it is null each
     * filter returns empty lists, so the no-data layout is shown.
     */
    private var dataArrayList: ArrayList<EvoltDataInfo>? = null

    // region Variables
    private lateinit var graphListener: GraphListener
    // endregion

    companion object {
        const val TAG = "BodyFatGraphActivity"
    }

    // region Override Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBodyfatGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupIntent must run before setupUI, because setupUI immediately draws period 0 from
        // dataArrayList.
        setupIntent()
        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        when (id) {
            android.R.id.home -> {
                // The home button finishes with the reverse slide animation, and the item is still
                // passed on to the superclass.
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The superclass finishes the activity first; backPressed then calls finish again and
        // applies the back animation.
        backPressed()
    }
    // endregion

    // region Functions
    private fun setupIntent() {
        // The records arrive as one JSON string under the key "evoltResultList"; a missing extra
        // leaves dataArrayList null.
        val dataArrayListStr = intent.getStringExtra("evoltResultList")
        if (dataArrayListStr != null) {
            // The Type exposed by BodyFatEvoltDataListType gives Gson the generic list type, which
            // it cannot infer from a plain class.
            val listType: Type = BodyFatEvoltDataListType().type
            dataArrayList = Gson().fromJson(dataArrayListStr, listType) as ArrayList<EvoltDataInfo>
        }
    }

    private fun setupUI() {
        binding.bodyFatTitle.text = resources.getString(R.string.bodyFatGraphTitle)
        // The activity passes itself to the adapter, so taps on the period list come back to
        // onSelectPeriod and onChooseDate here.
        graphListener = this
        // Positions match the onSelectPeriod branches: 0 is all records, 1 to 3 are 30, 60 and 90
        // days, and 4 falls to the else branch.
        val periodArrayList = arrayListOf<String>("All", "Last 30 days", "Last 60 days", "Last 90 days", "Choose date")
        binding.recyclerViewPeriod.adapter = EvoltPeriodAdapter(this, periodArrayList, graphListener)
        // Draws the "All" view as the initial state.
        onSelectPeriod(0)
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    // endregion

    // region Listener
    override fun onSelectPeriod(periodName: Int) {
        // Branches 0 and else build the same two unfiltered lists in record order; branches 1 to 3
        // differ only in how many days back they reach.
        when (periodName) {
            0 -> {
                val eVoltDateList: ArrayList<String> = arrayListOf()
                val bodyFatDataList: ArrayList<Double> = arrayListOf()
                dataArrayList?.let {
                    eVoltDateList.clear()
                    it.forEach { evoltDataInfo ->
                        eVoltDateList.add(evoltDataInfo.utcCreated)
                    }
                    bodyFatDataList.clear()
                    it.forEach { evoltDataInfo ->
                        bodyFatDataList.add(evoltDataInfo.bodyFatPercentage)
                    }
                }
                // The span text must be computed before setFilterValuesOnGraph, because that call
                // reverses eVoltDateList in place.
                binding.periodTextView.text = setDurationDate(eVoltDateList)
                setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
            }
            1 -> {
                // getPreviousDates(30) lists today and the 29 days before it, so only records
                // whose calendar day falls in that window are kept.
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(30))
                val bodyFatDataList = getBodyFatDataFilterList(eVoltDateList)
                // A fresh date list is passed so the span runs from its last element, 29 days ago,
                // to today, even if no record falls on those days.
                binding.periodTextView.text = setDurationDate(getPreviousDates(30))
                setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
            }
            2 -> {
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(60))
                val bodyFatDataList = getBodyFatDataFilterList(eVoltDateList)
                binding.periodTextView.text = setDurationDate(getPreviousDates(60))
                setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
            }
            3 -> {
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(90))
                val bodyFatDataList = getBodyFatDataFilterList(eVoltDateList)
                binding.periodTextView.text = setDurationDate(getPreviousDates(90))
                setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
            }
            else -> {
                val eVoltDateList: ArrayList<String> = arrayListOf()
                val bodyFatDataList: ArrayList<Double> = arrayListOf()
                dataArrayList?.let {
                    eVoltDateList.clear()
                    it.forEach { evoltDataInfo ->
                        eVoltDateList.add(evoltDataInfo.utcCreated)
                    }
                    bodyFatDataList.clear()
                    it.forEach { evoltDataInfo ->
                        bodyFatDataList.add(evoltDataInfo.bodyFatPercentage)
                    }
                }
                binding.periodTextView.text = setDurationDate(eVoltDateList)
                setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
            }
        }
    }

    override fun onChooseDate(startDate: String, endDate: String) {
        // Both dates must match DateFormat2; SimpleDateFormat.parse throws ParseException for text
        // it cannot read.
        val sdf = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        val fromDate = sdf.parse(startDate)
        val toDate = sdf.parse(endDate)
        val dateArrayList = arrayListOf<String>()
        val cal = Calendar.getInstance()
        cal.time = fromDate
        // Adds one string per day from the start date up to the day before the end, then adds the
        // end date, so the range is inclusive. For a start of the 1st and an end of the 3rd, this
        // gives the 1st, the 2nd and the 3rd. If the start equals or follows the end, only the end
        // date is listed.
        while (cal.time.before(toDate)) {
            dateArrayList.add(sdf.format(cal.time))
            cal.add(Calendar.DATE, 1)
        }
        dateArrayList.add(sdf.format(toDate))
        val eVoltDateList = getEVoltDateFilterList(dateArrayList)
        val bodyFatDataList = getBodyFatDataFilterList(eVoltDateList)
        binding.periodTextView.text = setDurationDateOnChooseDate(dateArrayList)
        setFilterValuesOnGraph(eVoltDateList, bodyFatDataList)
    }

    /**
     * The span uses the first and last entries of the chosen range, converted from DateFormat2 to
     * DateFormat20; an empty list gives an empty string.
     */
    private fun setDurationDateOnChooseDate(betweenCalendarDates: ArrayList<String>): String {
        var dateDuration = ""
        if (betweenCalendarDates.size>0) {
            val startDate = betweenCalendarDates[0].convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            val endDate = betweenCalendarDates[betweenCalendarDates.size-1].convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            dateDuration = "$startDate - $endDate"
        }
        return dateDuration
    }

    /**
     * Index 0 is today; each later index steps the shared Calendar back one day, so count 3 gives
     * today, yesterday and the day before. A count of 0 returns an empty list.
     */
    private fun getPreviousDates(count: Int): ArrayList<String> {
        val dateArrayList = arrayListOf<String>()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        for(index in 0 until count) {
            if (index>0)
                calendar.add(Calendar.DATE, -1)
            dateArrayList.add(sdf.format(calendar.time))
        }
        return dateArrayList
    }

    /**
     * Returns the full utcCreated timestamps, not the day strings, in the order of dataArrayList;
     * getBodyFatDataFilterList matches on these exact strings.
     */
    private fun getEVoltDateFilterList(previousDatesArrayList: ArrayList<String>): ArrayList<String> {
        val eVoltDateList = arrayListOf<String>()
        dataArrayList?.forEach { evoltDataInfo ->
            previousDatesArrayList.forEach { dates ->
                // discard time and create evoltDateList
                val date = evoltDataInfo.utcCreated.convertDate(DateFormat.DateFormat13.value, DateFormat.DateFormat2.value)
                if (date==dates) {
                    // A timestamp already in the list is not added again, so the result holds each
                    // distinct timestamp once.
                    if (!eVoltDateList.contains(evoltDataInfo.utcCreated)) {
                        eVoltDateList.add(evoltDataInfo.utcCreated)
                    }
                }
            }
        }
        return eVoltDateList
    }

    /**
     * For each record, adds its percentage once for every exact timestamp match in eVoltDateList,
     * keeping the order of dataArrayList so that values line up with the date list.
     */
    private fun getBodyFatDataFilterList(eVoltDateList: ArrayList<String>): ArrayList<Double> {
        val bodyFatDataList = arrayListOf<Double>()
        dataArrayList?.forEach { evoltDataInfo ->
            eVoltDateList.forEach { filterDate ->
                if (evoltDataInfo.utcCreated==filterDate) {
                    bodyFatDataList.add(evoltDataInfo.bodyFatPercentage)
                }
            }
        }
        return bodyFatDataList
    }

    /**
     * Treats the last list entry as the start of the span and today as its end, both converted
     * from DateFormat2 to DateFormat20; an empty list gives an empty string.
     */
    private fun setDurationDate(eVoltDateList: ArrayList<String>): String {
        val last30days: String
        var durationDate = ""
        if (eVoltDateList.size>0) {
            val date = eVoltDateList[eVoltDateList.size-1].convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            last30days = "$date - ${currentDate().convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)}"
            durationDate = last30days
        }
        return durationDate
    }

    private fun setFilterValuesOnGraph(eVoltDateList: ArrayList<String>, bodyFatDataList: ArrayList<Double>) {
        // An empty filter result hides the chart instead of drawing empty axes.
        if (eVoltDateList.isNotEmpty() && bodyFatDataList.isNotEmpty()) {
            binding.chart.clear()
            binding.noDataLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
            // Both lists are reversed in place and in step, so the last element of each becomes
            // bar 0. Callers see their lists reversed afterwards.
            eVoltDateList.reverse()
            bodyFatDataList.reverse()
            val xAxisValues = arrayListOf<String>()
            val yValue = arrayListOf<BarEntry>()
            eVoltDateList.forEach {
                val date = it.convertDate(DateFormat.DateFormat13.value, DateFormat.DateFormat18.value)
                xAxisValues.add(date)
            }
            // A bar's x value is its index, which is also its label's position in xAxisValues for
            // IndexAxisValueFormatter.
            bodyFatDataList.forEachIndexed { index, dataPoint -> yValue.add(BarEntry(index.toFloat(), dataPoint.toFloat())) }

            //Style Graph
            binding.chart.description.isEnabled = false
            binding.chart.setScaleEnabled(false)
            binding.chart.setPinchZoom(false)
            binding.chart.setDrawBarShadow(false)
            binding.chart.setDrawGridBackground(false)
            binding.chart.animateY(500)
            binding.chart.legend.isEnabled = false
            binding.chart.axisRight.setDrawLabels(false)
            binding.chart.axisRight.isEnabled = false

            // Setup XAxis
            val xAxis: XAxis = binding.chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValues)
            // A granularity of 1 keeps the axis from placing labels between whole indices, so each
            // bar shows one date.
            xAxis.granularity = 1f
            xAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            xAxis.isGranularityEnabled = true

            // Setup YAxis
            val numberOfLabels = 5
            val yAxis: YAxis
            val maxBodyFat = bodyFatDataList.maxOrNull() ?: 0.0
            val maxVal = maxBodyFat.plus(2)
            // Because the constant cancels, tickInterval works out to maxBodyFat / (5 ×
            // getScalingFactorY(maxVal)), and getYValues multiplies each step by maxVal (the
            // highest reading plus 2).
            val leftAxis = maxBodyFat.times(1.4285714285714286).div(getScalingFactorY(maxVal))
            val tickInterval = leftAxis.div((numberOfLabels * 1.4285714285714286))
            val maxValLabelStr = String.format("%.0f", maxBodyFat)
            // The arguments map by position, so getYValues receives maxVal as scalingFactorY and
            // the rounded highest reading as maxVal.
            val yAxisLabels = getYValues(leftAxis + tickInterval, tickInterval, maxVal, maxValLabelStr)
            yAxis = binding.chart.getAxis(YAxis.AxisDependency.LEFT)
            yAxis.setDrawAxisLine(false)
            yAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            yAxis.setLabelCount(yAxisLabels.size)
            // The axis spans from the first label, which is always "0", to the last label, and
            // getYValues always returns at least that first label.
            yAxis.axisMaximum = yAxisLabels[yAxisLabels.size - 1].toFloat()
            yAxis.axisMinimum = yAxisLabels[0].toFloat()
            yAxis.setDrawGridLines(true)
            yAxis.gridLineWidth = 1f
            yAxis.gridColor = ContextCompat.getColor(this, R.color.grey12)
            yAxis.typeface = this.getAvertaRegularFont()

            val barDataSet = BarDataSet(yValue, "Data Set")
            barDataSet.color = Color.parseColor(ColorHelper.secondaryColor)
            barDataSet.highLightColor = Color.parseColor(ColorHelper.secondaryColor)
            barDataSet.setDrawValues(false)
            // Add Datasets
            val iBarDataSet: ArrayList<IBarDataSet> = arrayListOf()
            iBarDataSet.add(barDataSet)
            val barData = BarData(iBarDataSet)
            // Update Data
            binding.chart.data = barData

            when {
                // With 7 or more bars the window is fixed at 7 and scrolled to the end. With 10
                // bars, for example, indices 3 to 9 are visible.
                bodyFatDataList.size >= 7 -> {
                    binding.chart.moveViewToX((bodyFatDataList.size-7).toFloat())
                    binding.chart.setVisibleXRangeMaximum(7f)
                    binding.chart.setVisibleXRangeMinimum(7f)
                }
                bodyFatDataList.size==7 -> {
                    binding.chart.setVisibleXRangeMinimum(7f)
                }
                bodyFatDataList.size==6 -> {
                    binding.chart.setVisibleXRangeMinimum(6f)
                }
                bodyFatDataList.size==5 -> {
                    binding.chart.setVisibleXRangeMinimum(5f)
                }
                bodyFatDataList.size==4 -> {
                    binding.chart.setVisibleXRangeMinimum(4f)
                }
                bodyFatDataList.size==3 -> {
                    binding.chart.setVisibleXRangeMinimum(3f)
                }
                bodyFatDataList.size==2 -> {
                    binding.chart.setVisibleXRangeMinimum(2f)
                }
                else -> {
                    // With fewer than 7 bars the minimum visible range equals the bar count, so
                    // every bar shows without scrolling.
                    binding.chart.setVisibleXRangeMinimum(1f)
                }
            }

            binding.chart.invalidate()
            binding.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // Each selection builds a new formatter over this draw's x labels and passes it
                // with the grey background and secondary text colour to
                // RoundedBarChartRenderer.drawBubble.
                override fun onValueSelected(e: Entry, h: Highlight) {
                    val bgColor = ContextCompat.getColor(this@BodyFatGraphActivity, R.color.grey64)
                    val textColor = Color.parseColor(ColorHelper.secondaryColor)
                    RoundedBarChartRenderer.drawBubble(
                        applicationContext,
                        IndexAxisValueFormatter(xAxisValues),
                        bgColor,
                        textColor
                    )
                }
                override fun onNothingSelected() {
                    // No Impl
                }
            })
        } else {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        }
    }

    /**
     * Builds whole-number labels from "0" upward at i × scalingFactorY, with i growing by step
     * until it reaches safeMaxYLabelInterval. Once a label exceeds maxVal, one more step's worth
     * is added to the previous label and the loop stops. For step 0.25, scalingFactorY 24, maxVal
     * "20" and a limit of 1.5, the labels 0, 6, 12 and 18 are added. At i = 1.0 the label 24
     * exceeds 20, so 18 + 6 = "24" is appended and the loop ends.
     */
    private fun getYValues(safeMaxYLabelInterval: Double, step: Double, scalingFactorY: Double, maxVal: String): ArrayList<String> {
        val yValues = arrayListOf<String>()
        var parsedValInt: Int
        var i = 0.0
        var floatVal = (i + step) * scalingFactorY
        // label of a single step, used to extend past the maximum value
        val parsedVal = String.format("%.0f", floatVal).toString()
        floatVal = scalingFactorY * i
        val parsedZero = String.format(Locale.US, "%.0f", floatVal).toString()
        yValues.add(parsedZero)
        while (i < safeMaxYLabelInterval) {
            i += step
            // Reaching or passing the limit ends the loop without adding a label for that step.
            if (i == safeMaxYLabelInterval) {
                break
            }
            if (i > safeMaxYLabelInterval) {
                break
            }
            val labelVal = String.format(Locale.US, "%.0f", (i * scalingFactorY)).toString()
            parsedValInt = labelVal.toInt()
            if (parsedValInt > maxVal.toInt()) {
                if (!yValues.contains((yValues[yValues.size - 1].toInt() + parsedVal.toInt()).toString())) {
                    yValues.add((yValues[yValues.size - 1].toInt() + parsedVal.toInt()).toString())
                }
                break
            }
            // Rounding can give two steps the same label, so duplicates are skipped.
            if (!yValues.contains(labelVal)) {
                yValues.add(labelVal)
            }
        }
        return yValues
    }
    // endregion
}
