/*
 * Shows a bar chart of lean body mass results that arrive as a JSON list in the intent, filtered
 * by a period the user picks. onCreate parses the extra into dataArrayList, and setupUI then
 * builds the period list and selects position 0. Each selection, through onSelectPeriod or
 * onChooseDate from GraphListener, builds a set of date strings and matches records to it by
 * creation date. It collects their values in the same record order, writes a range label and
 * passes both lists to setFilterValuesOnGraph, which shows either the no-data layout or a rebuilt
 * chart.
 */
package com.solvilin.client.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.Legend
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
import com.solvilin.client.databinding.ActivityLbmGraphBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.getScalingFactorY
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.EvoltPeriodAdapter
import com.solvilin.client.view.callbacks.GraphListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LbmGraphActivity : AppCompatActivity() , GraphListener {
    private lateinit var binding: ActivityLbmGraphBinding
    /**
     * Records parsed from the intent and read by every filter; it stays null when the
     * "evoltResultList" extra is absent, and then every period ends in the no-data layout.
     */
    private var dataArrayList: ArrayList<EvoltDataInfo>? = null
    /**
     * Set to this activity in setupUI and given to the period adapter as its GraphListener.
     */
    private lateinit var graphListener: GraphListener

    companion object {
        const val TAG = "LbmGraphActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLbmGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupIntent must run first, because setupUI immediately selects period 0, which reads
        // dataArrayList.
        setupIntent()
        setupUI()
    }
    private fun setupIntent() {
        val evoltResultList = intent.getStringExtra("evoltResultList")
        if (evoltResultList != null) {
            // Gson needs the generic list Type from LbmEvoltDataListType to build EvoltDataInfo
            // elements rather than plain maps.
            val listEvolt = LbmEvoltDataListType().type
            dataArrayList = Gson().fromJson(evoltResultList, listEvolt) as ArrayList<EvoltDataInfo>
        }
    }
    private fun setupUI() {
        binding.leanBodyMassTitle.text = resources.getString(R.string.leanBodyMassGraphTitle)
        graphListener = this
        // Positions here match the cases of onSelectPeriod: 0 uses all records, 1 to 3 use the
        // last 30, 60 and 90 days, and any other position reaches the else branch, which also uses
        // all records.
        val periodArrayList = ArrayList<String>()
        periodArrayList.add("All")
        periodArrayList.add("Last 30 days")
        periodArrayList.add("Last 60 days")
        periodArrayList.add("Last 90 days")
        periodArrayList.add("Choose date")
        binding.recyclerViewPeriod.adapter = EvoltPeriodAdapter(this,periodArrayList,graphListener)
        // Draws the initial chart with every record before the user picks anything.
        onSelectPeriod(0)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }
    /**
     * Shared by the toolbar home button and the system back key; it applies the reverse transition
     * animation after finishing.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    /**
     * periodName is the position in the period list. Cases 0 and else take records unfiltered and
     * in stored order, while cases 1 to 3 match records against a window from getPreviousDates.
     */
    override fun onSelectPeriod(periodName: Int) {
        when (periodName) {
            0 -> {
                var durationArrayList: ArrayList<String> = ArrayList()
                var leanBodyMassArrayLists: ArrayList<Double> = ArrayList()
                if (dataArrayList != null) {
                    durationArrayList.clear()
                    // Dates and values are copied in the same order, so index i of both lists
                    // refers to the same record.
                    dataArrayList!!.forEach { evoltDataInfo ->
                        durationArrayList.add(evoltDataInfo.utcCreated)
                    }
                    leanBodyMassArrayLists.clear()
                    dataArrayList!!.forEach { evoltDataInfo ->
                        leanBodyMassArrayLists.add(evoltDataInfo.leanBodyMassResult)
                    }
                }
                // setDurationDate labels from the last list element up to today.
                binding.periodTextView.text = setDurationDate(durationArrayList)
                setFilterValuesOnGraph(durationArrayList, leanBodyMassArrayLists)
            }
            1 -> {
                // Thirty date strings from today backwards; records are then matched to them by
                // calendar day.
                val previousDatesArrayList: ArrayList<String> =
                    getPreviousDates(30)
                val eVoltDateFilterList: ArrayList<String> =
                    getEVoltDateFilterList(previousDatesArrayList)
                val lbmDataFilterList: ArrayList<Double> = getLbmDataFilterList(eVoltDateFilterList)
                // The label comes from the window itself, not from the matched records, so it
                // reads from 29 days ago to today even when few records match.
                binding.periodTextView.text =
                    setDurationDate(getPreviousDates(30))
                setFilterValuesOnGraph(eVoltDateFilterList, lbmDataFilterList)
            }
            2 -> {
                val previousDatesArrayList: ArrayList<String> =
                    getPreviousDates(60)
                val eVoltDateFilterList: ArrayList<String> =
                    getEVoltDateFilterList(previousDatesArrayList)
                val lbmDataFilterList: ArrayList<Double> = getLbmDataFilterList(eVoltDateFilterList)
                binding.periodTextView.text =
                    setDurationDate(getPreviousDates(60))
                setFilterValuesOnGraph(eVoltDateFilterList, lbmDataFilterList)
            }
            3 -> {
                val previousDatesArrayList: ArrayList<String> =
                    getPreviousDates(90)
                val eVoltDateFilterList: ArrayList<String> =
                    getEVoltDateFilterList(previousDatesArrayList)
                val lbmDataFilterList: ArrayList<Double> = getLbmDataFilterList(eVoltDateFilterList)
                binding.periodTextView.text =
                    setDurationDate(getPreviousDates(90))
                setFilterValuesOnGraph(eVoltDateFilterList, lbmDataFilterList)
            }
            else -> {
                var durationArrayList: ArrayList<String> = ArrayList()
                var leanBodyMassArrayLists: ArrayList<Double> = ArrayList()
                if (dataArrayList != null) {
                    durationArrayList.clear()
                    dataArrayList!!.forEach { evoltDataInfo ->
                        durationArrayList.add(evoltDataInfo.utcCreated)
                    }
                    leanBodyMassArrayLists.clear()
                    dataArrayList!!.forEach { evoltDataInfo ->
                        leanBodyMassArrayLists.add(evoltDataInfo.leanBodyMassResult)
                    }
                }
                binding.periodTextView.text = setDurationDate(durationArrayList)
                setFilterValuesOnGraph(durationArrayList, leanBodyMassArrayLists)
            }
        }
    }
    /**
     * Both dates are parsed with DateFormat2; a string that does not parse makes
     * SimpleDateFormat.parse throw ParseException.
     */
    override fun onChooseDate(startDate: String, endDate: String) {
        val sdf = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        val dateParam = sdf.parse(startDate)
        val dateParam2 = sdf.parse(endDate)

        // every day from start to end date, both included
        val listDriveFiles = ArrayList<String>()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = dateParam
        // Example: a start of the 1st and an end of the 3rd at the same time of day add the 1st
        // and the 2nd, then stop because the 3rd is not before the end. If the end is before the
        // start, nothing is added here.
        while (calendar.time.before(dateParam2)) {
            val result = calendar.time
            listDriveFiles.add(sdf.format(result))
            calendar.add(Calendar.DATE, 1)
        }
        // The end date is appended separately because the loop excludes it, so the range includes
        // both ends.
        listDriveFiles.add(sdf.format(dateParam2))

        val previousDatesArrayList = listDriveFiles
        val eVoltDateFilterList: ArrayList<String> =
            getEVoltDateFilterList(previousDatesArrayList)
        val lbmDataFilterList: ArrayList<Double> = getLbmDataFilterList(eVoltDateFilterList)
        // Unlike setDurationDate, this label runs from the chosen start to the chosen end, not to
        // today.
        binding.periodTextView.text = setDurationDateOnChooseDate(listDriveFiles)
        setFilterValuesOnGraph(eVoltDateFilterList, lbmDataFilterList)
    }
    private fun setDurationDateOnChooseDate(betweenCalendarDates: java.util.ArrayList<String>): String {
        var durationDate = ""
        if (betweenCalendarDates.size > 0) {
            durationDate = betweenCalendarDates[0].convertDate(DateFormat.DateFormat2.value,DateFormat.DateFormat20.value) + " - " + betweenCalendarDates[betweenCalendarDates.size - 1].convertDate(
                DateFormat.DateFormat2.value,
                DateFormat.DateFormat20.value)
        }
        return durationDate
    }
    /**
     * Returns count dates, newest first: index 0 is today and index count-1 is count-1 days
     * earlier, so 30 spans today and the 29 days before it. Calendar.getInstance uses the device's
     * default time zone.
     */
    private fun getPreviousDates(count: Int): ArrayList<String> {
        val dateArrayList = ArrayList<String>()
        val calendar = Calendar.getInstance()
        val sdf1 = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        for (i in 0 until count) {
            if (i > 0) {
                calendar.add(Calendar.DATE, -1)
            }
            val dateString = sdf1.format(calendar.time)
            dateArrayList.add(dateString)
        }
        return dateArrayList
    }
    /**
     * Converts each record's utcCreated from DateFormat13 to DateFormat2 and keeps the raw
     * utcCreated when it equals any window date. The result follows dataArrayList order, not
     * window order. The contains check keeps each timestamp only once.
     */
    private fun getEVoltDateFilterList(previousDatesArrayList: ArrayList<String>): ArrayList<String> {
        val eVoltDateFilterList = ArrayList<String>()
        dataArrayList?.forEach {
            previousDatesArrayList.forEach {previousDate->
                var isDateEqual = it.utcCreated.convertDate(DateFormat.DateFormat13.value,DateFormat.DateFormat2.value) == previousDate
                if (isDateEqual) {
                    if(!eVoltDateFilterList.contains(it.utcCreated)){
                        eVoltDateFilterList.add(it.utcCreated)
                    }
                }
            }
        }
        return eVoltDateFilterList
    }
    /**
     * Adds leanBodyMassResult for each record whose raw utcCreated equals a kept timestamp, so the
     * values follow the same record order as getEVoltDateFilterList.
     */
    private fun getLbmDataFilterList(eVoltDateList: ArrayList<String>): ArrayList<Double> {
        val lbmDataFilterList = ArrayList<Double>()
        dataArrayList?.forEach {
            eVoltDateList.forEach {eVoltDate->
                var isDateEqual = it.utcCreated == eVoltDate
                if (isDateEqual) {
                    lbmDataFilterList.add(it.leanBodyMassResult)
                }
            }
        }
        return lbmDataFilterList
    }
    /**
     * Reads the last element in DateFormat2 and pairs it with today's date; an empty list gives an
     * empty label.
     */
    private fun setDurationDate(eVoltDateList: ArrayList<String>): String {
        var durationDate = ""
        if (eVoltDateList.size > 0) {
            durationDate = eVoltDateList[eVoltDateList.size - 1].convertDate(DateFormat.DateFormat2.value,DateFormat.DateFormat20.value) + " - " + currentDate().convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
        }
        return durationDate
    }
    /**
     * If either list is empty, the no-data layout is shown and the chart is only hidden, not
     * cleared.
     */
    private fun setFilterValuesOnGraph(eVoltDateList: ArrayList<String>, lbmDataList: ArrayList<Double>) {
        if (eVoltDateList.isEmpty() || lbmDataList.isEmpty()) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        } else {
            binding.chart.clear()
            binding.noDataLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
            // Both lists are reversed in place, which also changes the caller's lists, so the last
            // stored record becomes the bar at x = 0.
            eVoltDateList.reverse()
            lbmDataList.reverse()

            val dates =  ArrayList<String>()
            val entries = ArrayList<BarEntry>()

            eVoltDateList.forEach {
                // X labels are converted from DateFormat13, so every date string reaching here
                // must be in that format, as utcCreated values are.
                dates.add(it.convertDate(DateFormat.DateFormat13.value, DateFormat.DateFormat18.value))
            }

            // Bar i gets x = i, which matches label index i of IndexAxisValueFormatter;
            // granularity 1 keeps one label per bar.
            var index = 0
            lbmDataList.forEach {
                entries.add(BarEntry(index++.toFloat(), it.toFloat()))
            }
            binding.chart.description.isEnabled = false
            binding.chart.setScaleEnabled(false)
            binding.chart.setPinchZoom(false)
            binding.chart.setDrawBarShadow(false)
            binding.chart.setDrawGridBackground(false)
            binding.chart.animateY(500)

            val legend: Legend = binding.chart.legend
            legend.isEnabled = false
            binding.chart.axisRight.setDrawLabels(false)
            binding.chart.axisRight.isEnabled = false

            val xaxis: XAxis = binding.chart.xAxis
            xaxis.setDrawGridLines(false)
            xaxis.position = XAxis.XAxisPosition.BOTTOM
            xaxis.valueFormatter = IndexAxisValueFormatter(dates)
            xaxis.granularity = 1f
            xaxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            xaxis.isGranularityEnabled = true

            val maxAmount = lbmDataList.maxOrNull()

            // The list is non-empty here, so maxOrNull returns the largest value.
            val yMaxVal = maxAmount ?: 0.0
            val yMaxValPlusTwo = 2 + yMaxVal
            val yMaxValSafe = yMaxVal * 1.4285714285714286 / getScalingFactorY(yMaxValPlusTwo)
            // The constant cancels, so step equals yMaxVal divided by five times the scaling
            // factor, and safeMaxYLabelInterval is one step above yMaxValSafe.
            val step = yMaxValSafe / (5 * 1.4285714285714286)
            val safeMaxYLabelInterval = yMaxValSafe + step

            val maxValStr = String.format("%.0f", yMaxVal)
            // getYValues multiplies steps by yMaxValPlusTwo rather than by the scaling factor,
            // which turns them into axis units.
            val list = getYValues(
                safeMaxYLabelInterval, step,
                yMaxValPlusTwo,
                maxValStr
            )

            val leftYAxis = binding.chart.getAxis(YAxis.AxisDependency.LEFT)
            leftYAxis.setDrawAxisLine(false)
            leftYAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            // The label count and bounds come straight from the generated labels. These are
            // ascending and start at "0", so the axis runs from 0 to the last label.
            leftYAxis.setLabelCount(list.size)
            leftYAxis.axisMaximum = list[list.size - 1].toFloat()
            leftYAxis.axisMinimum = list[0].toFloat()
            leftYAxis.setDrawGridLines(true)
            leftYAxis.setGridLineWidth(1f)
            leftYAxis.gridColor = ContextCompat.getColor(this, R.color.grey12)
            leftYAxis.typeface = getAvertaRegularFont(this)

            val dataSet = BarDataSet(entries, "Data Set")
            dataSet.color = Color.parseColor(ColorHelper.secondaryColor)

            dataSet.highLightColor = Color.parseColor(ColorHelper.secondaryColor)

            dataSet.setDrawValues(false)
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            binding.chart.data = data

            // With 7 or more bars, exactly 7 are visible and the view scrolls to the last 7,
            // starting at x = size - 7. With fewer bars, the minimum visible range equals the bar
            // count.
            if (lbmDataList.size >= 7) {
                binding.chart.moveViewToX((lbmDataList.size - 7).toFloat())
                binding.chart.setVisibleXRangeMaximum(7f)
                binding.chart.setVisibleXRangeMinimum(7f)
            } else if(lbmDataList.size == 7)
                binding.chart.setVisibleXRangeMinimum(7f)
            else if(lbmDataList.size == 6)
                binding.chart.setVisibleXRangeMinimum(6f)
            else if(lbmDataList.size == 5)
                binding.chart.setVisibleXRangeMinimum(5f)
            else if(lbmDataList.size == 4)
                binding.chart.setVisibleXRangeMinimum(4f)
            else if(lbmDataList.size == 3)
                binding.chart.setVisibleXRangeMinimum(3f)
            else if(lbmDataList.size == 2)
                binding.chart.setVisibleXRangeMinimum(2f)
            else
                binding.chart.setVisibleXRangeMinimum(1f)
            binding.chart.invalidate()

            // A new listener replaces the old one on each redraw. It passes the current x labels
            // and two colours to RoundedBarChartRenderer.drawBubble; the selected entry and
            // highlight are not passed on.
            binding.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener{
                override fun onValueSelected(e: Entry, h: Highlight) {
                    val drawText = ContextCompat.getColor(this@LbmGraphActivity, R.color.grey64)
                    val drawValue = Color.parseColor(ColorHelper.secondaryColor)
                    RoundedBarChartRenderer.drawBubble(
                        applicationContext,
                        IndexAxisValueFormatter(dates),
                        drawText,
                        drawValue
                    )
                }

                override fun onNothingSelected() {

                }

            })
        }

    }

    /**
     * Builds ascending y-axis labels as whole-number strings, stepping by step and scaling by
     * scalingFactorY until the scaled value passes maxVal or the step count reaches
     * safeMaxYLabelInterval.
     */
    private fun getYValues(
        safeMaxYLabelInterval: Double,
        step: Double,
        scalingFactorY: Double,
        maxVal: String
    ): ArrayList<String> {
        val list = ArrayList<String>()
        var tmpVal = 0.0
        // tmpValStr1 is one step in display units, rounded, and is used as the increment for the
        // final label above the data maximum.
        var originalVal = step + 0.0
        originalVal *= scalingFactorY
        val tmpValStr1 = String.format("%.0f", originalVal)
        // The first label is always "0", since zero times any factor is zero.
        val maxValStr = String.format(Locale.US, "%.0f", 0.0 * scalingFactorY)
        list.add(maxValStr)
        while (tmpVal < safeMaxYLabelInterval) {
            tmpVal += step
            // The while check alone would allow one step beyond the limit, so these breaks stop at
            // or past it.
            if (tmpVal == safeMaxYLabelInterval) break
            if (tmpVal > safeMaxYLabelInterval) break
            val originalVal = tmpVal * scalingFactorY
            val tmpValStr = String.format(Locale.US, "%.0f", originalVal)
            val tmpValInt = Integer.parseInt(tmpValStr)
            val maxValInt = Integer.parseInt(maxVal)
            // Example: step 2, factor 10 and maxVal "45" give "20" and "40". The next value, 60,
            // exceeds 45, so 40 + 20 = 60 is added and the loop ends with ["0","20","40","60"].
            if (tmpValInt > maxValInt) {
                // past the data maximum: add one more step above the last label and stop
                val lastValInt = Integer.parseInt(list[list.size - 1])
                val tmpValStr1Int = Integer.parseInt(tmpValStr1)
                val nextValInt = lastValInt + tmpValStr1Int
                if (!list.contains(nextValInt.toString())) {
                    list.add((Integer.parseInt(list[list.size - 1]) + tmpValStr1Int).toString())
                }
                break
            }
            // Rounding can map two steps to the same string; the contains check prevents duplicate
            // labels.
            if (!list.contains(tmpValStr)) list.add(tmpValStr)
        }
        return list
    }
}
