/*
 * Shows a bar chart of visceral fat levels for the records passed in as a JSON string extra,
 * filtered by a chosen period. onCreate parses the extra into dataArrayList through setupIntent,
 * then setupUI installs the period adapter with the activity as its GraphListener and draws period
 * 0. Each period callback builds a list of utcCreated strings and a parallel list of levels from
 * dataArrayList, sets the period label, and hands both lists to setFilterValuesOnGraph. That
 * method reverses them, builds one bar per entry, and derives the y-axis labels through
 * getYValues.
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
import com.solvilin.client.databinding.ActivityVflGraphBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.EvoltPeriodAdapter
import com.solvilin.client.view.callbacks.GraphListener
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VflGraphActivity: AppCompatActivity(), GraphListener {

    private lateinit var binding: ActivityVflGraphBinding
    /**
     * Stays null when the extra is absent; every reader goes through ?.let, so a null list yields
     * empty filter results and the no-data layout.
     */
    private var dataArrayList : ArrayList<EvoltDataInfo>? = null
    /**
     * Assigned in setupUI to this activity and handed to the period adapter.
     */
    private lateinit var graphListener : GraphListener

    companion object {
        const val TAG = "VflGraphActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVflGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // Must run before setupUI, because setupUI immediately draws period 0 from dataArrayList.
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        val resultList = intent.getStringExtra("evoltResultList")
        if (resultList != null) {
            val type: Type = VflEvoltDataListType().type
            // Gson builds the collection from the Type returned by VflEvoltDataListType, and the
            // result is cast to ArrayList<EvoltDataInfo>.
            dataArrayList = Gson().fromJson(resultList, type) as ArrayList<EvoltDataInfo>
        }
    }

    private fun setupUI() {
        binding.visceralFatTitle.text = resources.getString(R.string.viseralFatGraphTitle)

        graphListener = this

        val periodList: ArrayList<String> = arrayListOf()
        periodList.add("All")
        periodList.add("Last 30 days")
        periodList.add("Last 60 days")
        periodList.add("Last 90 days")
        periodList.add("Choose date")

        binding.recyclerViewPeriod.adapter = EvoltPeriodAdapter(this,periodList, graphListener)

        // Draws the whole list as soon as the screen opens.
        onSelectPeriod(0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish() plus the custom back transition run after the default back handling.
        backPressed()
    }
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    // GRAPH LISTENER
    override fun onSelectPeriod(periodName: Int) {
        // The argument is the position in periodList. 0 is all records, 1 to 3 are the last 30, 60
        // or 90 days, and any other value, including 4, "Choose date", shows all records. Custom
        // ranges arrive through onChooseDate.
        when(periodName) {
            0 -> { // all period
                val eVoltDateList: ArrayList<String> = arrayListOf()
                val vflDataList: ArrayList<Int> = arrayListOf()

                // Dates and levels are filled in record order, so index i of both lists describes
                // the same record.
                dataArrayList?.let { list ->
                    eVoltDateList.clear()
                    list.forEach { data ->
                        eVoltDateList.add(data.utcCreated)
                    }
                    vflDataList.clear()
                    list.forEach { fatLevel ->
                        vflDataList.add(fatLevel.visceralFatLevel)
                    }
                }
                binding.periodTextView.text = setDurationDate(eVoltDateList)
                setFilterValuesOnGraph(eVoltDateList, vflDataList)
            }
            1 -> {
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(30))
                val vflDataList = getVflDataFilterList(eVoltDateList)

                // The label is built from the generated day list, whose last element is the oldest
                // day, so it reads oldest day to today rather than first to last record.
                binding.periodTextView.text = setDurationDate(getPreviousDates(30))
                setFilterValuesOnGraph(eVoltDateList, vflDataList)
            }
            2 -> {
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(60))
                val vflDataList = getVflDataFilterList(eVoltDateList)

                binding.periodTextView.text = setDurationDate(getPreviousDates(60))
                setFilterValuesOnGraph(eVoltDateList, vflDataList)
            }
            3 -> {
                val eVoltDateList = getEVoltDateFilterList(getPreviousDates(90))
                val vflDataList = getVflDataFilterList(eVoltDateList)

                binding.periodTextView.text = setDurationDate(getPreviousDates(90))
                setFilterValuesOnGraph(eVoltDateList, vflDataList)
            }
            else -> { // any other period shows all
                val eVoltDateList: ArrayList<String> = arrayListOf()
                val vflDataList: ArrayList<Int> = arrayListOf()

                dataArrayList?.let { list ->
                    eVoltDateList.clear()
                    list.forEach { data ->
                        eVoltDateList.add(data.utcCreated)
                    }
                    vflDataList.clear()
                    list.forEach { fatLevel ->
                        vflDataList.add(fatLevel.visceralFatLevel)
                    }
                }
                binding.periodTextView.text = setDurationDate(eVoltDateList)
                setFilterValuesOnGraph(eVoltDateList, vflDataList)
            }
        }


    }

    /**
     * Parses both dates with DateFormat2, lists every day from start up to end, then filters the
     * records to those days. SimpleDateFormat.parse throws ParseException on text it cannot read.
     */
    override fun onChooseDate(startDate: String, endDate: String) {
        val sdf = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        val betweenDate1 = sdf.parse(startDate)
        val betweenDate2 = sdf.parse(endDate)

        val betweenCalendarDates: ArrayList<String> = arrayListOf()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = betweenDate1
        // Steps one calendar day at a time while strictly before the end. For start 1st and end
        // 3rd, the loop adds the 1st and 2nd and the line after it adds the 3rd. If start is after
        // end, the loop is skipped and only the end date is listed.
        while (calendar.time.before(betweenDate2)) {
            val result = calendar.time
            betweenCalendarDates.add(sdf.format(result))
            calendar.add(Calendar.DATE, 1)
        }
        betweenCalendarDates.add(sdf.format(betweenDate2))

        val eVoltDateList = getEVoltDateFilterList(betweenCalendarDates)
        val vflDataList = getVflDataFilterList(eVoltDateList)

        // Unlike setDurationDate, this label runs from the first element to the last, which here
        // is start to end.
        binding.periodTextView.text = setDurationDateOnChooseDate(betweenCalendarDates)
        setFilterValuesOnGraph(eVoltDateList, vflDataList)
    }

    private fun setDurationDateOnChooseDate(betweenCalendarDates: ArrayList<String>) : String {
        var date = ""
        if (betweenCalendarDates.size > 0) {
            val startDate = convertDate(betweenCalendarDates[0], DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            val endDate = convertDate(betweenCalendarDates[betweenCalendarDates.size - 1], DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            date = startDate + " - " + endDate
        }
        return date
    }

    /**
     * Returns count day strings in DateFormat2, starting with today and going back one day per
     * entry. For count 3 that is today, yesterday and the day before; count 0 returns an empty
     * list.
     */
    private fun getPreviousDates(count: Int) : ArrayList<String> {
        val dateList : ArrayList<String> = arrayListOf()
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)
        for (i in 0 until count) {
            if (i > 0) {
                cal.add(Calendar.DAY_OF_MONTH, -1)
            }
            dateList.add(sdf.format(cal.time))
        }
        return dateList
    }

    /**
     * For every record, converts utcCreated from DateFormat13 to DateFormat2 and compares it with
     * each requested day. The untouched utcCreated string is kept, in record order. A record whose
     * day appears in the list is added only once, and records sharing an identical utcCreated
     * collapse into one entry.
     */
    private fun getEVoltDateFilterList(previousDatesArrayList: ArrayList<String>) : ArrayList<String> {
        val eVoltDateList: ArrayList<String> = arrayListOf()
        dataArrayList?.let { list ->
            list.forEach { data ->
                previousDatesArrayList.forEach { mainDate ->
                    val eVoltDate = convertDate(data.utcCreated, DateFormat.DateFormat13.value, DateFormat.DateFormat2.value)
                    if (eVoltDate == mainDate) {
                        if (!eVoltDateList.contains(data.utcCreated))
                            eVoltDateList.add(data.utcCreated)
                    }
                }

            }
        }
        return eVoltDateList
    }

    /**
     * Adds a record's level for each timestamp in eVoltDateList equal to its utcCreated. The
     * result lines up index for index with eVoltDateList only when no two records share a
     * utcCreated value.
     */
    private fun getVflDataFilterList(eVoltDateList: ArrayList<String>) : ArrayList<Int> {
        val vflDataList: ArrayList<Int> = arrayListOf()
        dataArrayList?.let { list ->
            list.forEach { data ->
                eVoltDateList.forEach { eVoltDateMain ->
                    if (data.utcCreated == eVoltDateMain) {
                        vflDataList.add(data.visceralFatLevel)
                    }
                }

            }
        }

        return vflDataList
    }

    /**
     * Builds "start - today" from the last element and currentDate(), both converted from
     * DateFormat2 to DateFormat20. An empty list gives an empty label.
     */
    private fun setDurationDate(eVoltDateList: ArrayList<String>) : String{
        var date = ""
        if (eVoltDateList.size > 0) {
            val startDate = convertDate(eVoltDateList[eVoltDateList.size - 1], DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            val currentDate = convertDate(currentDate(), DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)
            date = startDate + " - " + currentDate
        }
        return date
    }

    private fun setFilterValuesOnGraph(eVoltDateList: ArrayList<String>, vflDataList: ArrayList<Int>) {
        // Both lists must hold data; otherwise the no-data layout is shown instead.
        if (eVoltDateList.isNotEmpty()  && vflDataList.isNotEmpty()) {
            binding.chart.clear()
            binding.noDataLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE

            // Reversed in place, so the caller's lists change too. The last element becomes x
            // index 0 at the left of the chart.
            eVoltDateList.reverse()
            vflDataList.reverse()

            val xAxisValues = ArrayList<String>()
            val values1 = ArrayList<BarEntry>()

            for (item in eVoltDateList) {
                xAxisValues.add(convertDate(item, DateFormat.DateFormat13.value, DateFormat.DateFormat18.value))
            }

            // Each bar's x is its position, which is the index IndexAxisValueFormatter uses to
            // pick its label from xAxisValues.
            var index = 0
            for ((counter, item) in vflDataList.withIndex()) {
                values1.add(BarEntry(index.toFloat(), item.toFloat()))
                index += 1
            }

            binding.chart.description.isEnabled = false

            binding.chart.isScaleEnabled = false
            binding.chart.setPinchZoom(false)
            binding.chart.setDrawBarShadow(false)
            binding.chart.setDrawGridBackground(false)
            binding.chart.animateY(500)

            val l = binding.chart.legend
            l.isEnabled = false
            binding.chart.axisRight.setDrawLabels(false)
            binding.chart.axisRight.isEnabled = false

            val xAxis: XAxis = binding.chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValues)
            xAxis.granularity = 1f//to avoid duplicates in x axis values
            xAxis.textColor = ContextCompat.getColor(this,R.color.grey56)
            xAxis.isGranularityEnabled = true

            // The lists are non-empty here, so the 0 fallback never applies.
            val maxValue: Int = vflDataList.maxOrNull() ?: 0

            // Labels are computed on a scaled-down range and multiplied back by newScaling
            val newScaling : Double = (2 + maxValue).toDouble()
            // 5 / 3.5 is Double division, about 1.4286. Worked example for maxValue 10: newScaling
            // 12, maxYLabelInterval 14.286 / 12 = 1.1905, step 0.1667, safeMaxYLabelInterval
            // 1.3571. In general, step times newScaling equals maxValue / 5, which is the label
            // spacing once scaled back.
            val maxYLabelInterval : Double = (maxValue * (5 / 3.5)) / newScaling
            val step : Double = maxYLabelInterval / (5 * (5 / 3.5))
            val safeMaxYLabelInterval : Double = maxYLabelInterval + step

            // Despite its name, xValuesArray holds the y-axis label values in ascending order. For
            // maxValue 10 they are 0, 2, 4, 6, 8, 10, 12.
            val xValuesArray : ArrayList<String> = getYValues(safeMaxYLabelInterval,  step, newScaling , maxValue.toString())

            val yAxis = binding.chart.getAxis(YAxis.AxisDependency.LEFT)
            yAxis.setDrawAxisLine(false)
            yAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            yAxis.labelCount = xValuesArray.size
            // The first and last labels set the axis range, so the top of the axis sits one label
            // spacing above the highest label that does not exceed maxValue. For maxValue 10 the
            // range is 0 to 12.
            yAxis.axisMaximum = xValuesArray[xValuesArray.size -1 ].toFloat()
            yAxis.axisMinimum = xValuesArray[0].toFloat() // No negative values so it's 0
            yAxis.setDrawGridLines(true)
            yAxis.gridLineWidth = 1f
            yAxis.gridColor = ContextCompat.getColor(this, R.color.grey12)
            yAxis.typeface = this.getAvertaRegularFont()

            val set1: BarDataSet
            set1 = BarDataSet(values1, "Data Set")
            set1.color = Color.parseColor(ColorHelper.secondaryColor)
            set1.setHighLightColor(Color.parseColor(ColorHelper.secondaryColor))
            set1.setDrawValues(false)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)

            binding.chart.data = data

            // With seven or more bars, the window is fixed at seven bars wide and moved to the
            // newest ones. For 10 bars, moveViewToX(3) shows indices 3 to 9 and the rest is
            // reached by scrolling. Fewer bars get a minimum visible range equal to their count,
            // with 1 for a single bar.
            if (vflDataList.size >= 7 ) {
                binding.chart.moveViewToX((vflDataList.size - 7).toFloat())
                binding.chart.setVisibleXRangeMaximum(7f)
                binding.chart.setVisibleXRangeMinimum(7f) //this replaces setScaleMinima(count / 7f, 1f)
            } else {
                if (vflDataList.size == 7) {
                    binding.chart.setVisibleXRangeMinimum(7f)
                } else if (vflDataList.size == 6) {
                    binding.chart.setVisibleXRangeMinimum(6f)
                } else if (vflDataList.size == 5) {
                    binding.chart.setVisibleXRangeMinimum(5f)
                } else if (vflDataList.size == 4) {
                    binding.chart.setVisibleXRangeMinimum(4f)
                } else if (vflDataList.size == 3) {
                    binding.chart.setVisibleXRangeMinimum(3f)
                } else if (vflDataList.size == 2) {
                    binding.chart.setVisibleXRangeMinimum(2f)
                } else {
                    binding.chart.setVisibleXRangeMinimum(1f)
                }
            }

            binding.chart.invalidate()

            // On every bar selection, RoundedBarChartRenderer.drawBubble receives a formatter over
            // the same xAxisValues plus the label and bar colors.
            binding.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    val labelTextColor = ContextCompat.getColor(this@VflGraphActivity, R.color.grey64)
                    val barColor = Color.parseColor(ColorHelper.secondaryColor)
                    RoundedBarChartRenderer.drawBubble(applicationContext, IndexAxisValueFormatter(xAxisValues), labelTextColor, barColor)
                }
                override fun onNothingSelected() {

                }
            })

        } else {
            // The chart is not cleared on this branch; it is only hidden.
            binding.noDataLayout.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        }
    }

    /**
     * Steps counter by step from 0 and turns each value, times scalingFactorY and rounded to a
     * whole number, into a label. Results are kept as strings and parsed back with toInt for
     * comparisons. With maxValue 0, step and safeMaxYLabelInterval are 0, the loop never runs, and
     * only "0" is returned.
     */
    private fun getYValues(safeMaxYLabelInterval: Double, step: Double, scalingFactorY: Double, maxVal: String): ArrayList<String> {
        val resultArray = ArrayList<String>()
        // The rounded scaled step is the spacing between labels, 2 for maxValue 10. It is used
        // once, to add a single label above the maximum.
        val biggestDigitRoundedUp = String.format(Locale.US, "%.0f", (0 + step) * scalingFactorY)
        resultArray.add(String.format(Locale.US, "%.0f", (0 * scalingFactorY)).toString()) // The original input value (0, smallest value, always starts at 0), multiplied by scaleValue

        var counter = 0.0
        // Stops once counter reaches or passes safeMaxYLabelInterval, so a top label is not
        // produced from that bound itself.
        while (counter < safeMaxYLabelInterval) {
            counter += step
            if (counter == safeMaxYLabelInterval) break
            if (counter > safeMaxYLabelInterval) break
            val lastItem = String.format(Locale.US, "%.0f", counter * scalingFactorY)

            // The first label above maxVal is not used directly. Instead the previous label plus
            // the spacing is appended, and the loop ends. For maxValue 10, the sixth step gives
            // 12, so 10 + 2 = 12 is added.
            if (lastItem.toInt() > maxVal.toInt()) {
                if (!resultArray.contains((resultArray.get(resultArray.size -1).toInt() + biggestDigitRoundedUp.toInt()).toString())) {
                    resultArray.add((resultArray.get(resultArray.size -1).toInt() + biggestDigitRoundedUp.toInt()).toString())
                }
                break
            }
            // For small maxima, rounding can give the same label twice. For maxValue 3, steps of
            // 0.6 give 1, 1, 2, 2, 3, so repeats are skipped.
            if (!resultArray.contains(lastItem))
                resultArray.add(lastItem)
        }

        return resultArray
    }



}
