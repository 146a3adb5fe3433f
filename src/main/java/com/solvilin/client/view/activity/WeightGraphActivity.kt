/*
 * Draws a bar chart of weight results decoded from a JSON intent extra, filtered by a chosen
 * period. onCreate decodes the extra into dataArrayList and then renders period 0. Period picks
 * and chosen date ranges arrive through the GraphListener overrides. Each builds the matching
 * utcCreated strings, pulls the weights for them, sets the period label and passes both lists to
 * setFilterValuesOnGraph, which either configures the chart or shows the no-data layout.
 * dataArrayList is written only in setupIntent and read by every filter.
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
import com.solvilin.client.databinding.ActivityWeightGraphBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat.DateFormat13
import com.solvilin.client.extensions.DateFormat.DateFormat18
import com.solvilin.client.extensions.DateFormat.DateFormat2
import com.solvilin.client.extensions.DateFormat.DateFormat20
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getScalingFactorY
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.EvoltPeriodAdapter
import com.solvilin.client.view.callbacks.GraphListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeightGraphActivity : AppCompatActivity(), GraphListener {

    private lateinit var binding: ActivityWeightGraphBinding
    /**
     * Stays null when the intent has no "evoltResultList" extra, in which case every filter
     * returns empty lists and the no-data layout is shown.
     */
    private var dataArrayList: ArrayList<EvoltDataInfo>? = null

    /**
     * Holds this activity itself. It is assigned in setupUI before being handed to the period
     * adapter.
     */
    private lateinit var graphListener: GraphListener

    companion object {
        const val TAG = "WeightGraphActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // setupIntent must run before setupUI, because setupUI immediately renders period 0 from
        // dataArrayList.
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        // The type object from WeightEvoltDataListType tells Gson the element type of the list. A
        // missing extra skips parsing entirely.
        intent.getStringExtra("evoltResultList")?.let {
            val itemType = WeightEvoltDataListType().type
            dataArrayList = Gson().fromJson(it, itemType) as ArrayList<EvoltDataInfo>
        }
    }

    private fun setupUI() {
        binding.weightTitle.text = resources.getString(R.string.weightGraphTitle)

        graphListener = this

        // onSelectPeriod's branches follow these positions: 0 shows every record, 1 to 3 the 30,
        // 60 and 90 day windows. "Choose date" at 4 falls into the else branch.
        val periodList = ArrayList<String>()
        periodList.add("All")
        periodList.add("Last 30 days")
        periodList.add("Last 60 days")
        periodList.add("Last 90 days")
        periodList.add("Choose date")
        binding.recyclerViewPeriod.adapter = EvoltPeriodAdapter(this, periodList, graphListener)

        // Default: first item preselected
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
        backPressed()
    }

    fun backPressed() {
        this.finish()
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * The parameter is a position, not a name. Windows are built from getPreviousDates(n), turned
     * into matching record timestamps, and then into weights in the same record order.
     */
    override fun onSelectPeriod(periodName: Int) {
        when (periodName) {

            0 -> {

                val weightDateList = ArrayList<String>()
                val weightValueList = ArrayList<Double>()

                // With no data both lists stay empty, so the label is blank and the no-data layout
                // appears.
                if (dataArrayList != null) {
                    weightDateList.clear()
                    dataArrayList!!.forEach { item: EvoltDataInfo ->
                        weightDateList.add(item.utcCreated)
                    }

                    weightValueList.clear()
                    dataArrayList!!.forEach { item: EvoltDataInfo ->
                        weightValueList.add(item.weightResult)
                    }
                }
                binding.periodTextView.text = setDurationDate(weightDateList)
                setFilterValuesOnGraph(weightDateList, weightValueList)
            }

            1 -> {

                val filterArrayList = getEVoltDateFilterList(getPreviousDates(30))
                val eVoltWeightFilterList = getWeightDataFilterList(filterArrayList)

                // The label is built from the window of days, not from the matches. Its oldest day
                // is the last element, so for 30 this runs from 29 days ago to today.
                binding.periodTextView.text = setDurationDate(getPreviousDates(30))
                setFilterValuesOnGraph(filterArrayList, eVoltWeightFilterList)
            }

            2 -> {

                val filterArrayList = getEVoltDateFilterList(getPreviousDates(60))
                val eVoltWeightFilterList = getWeightDataFilterList(filterArrayList)

                binding.periodTextView.text = setDurationDate(getPreviousDates(60))
                setFilterValuesOnGraph(filterArrayList, eVoltWeightFilterList)
            }

            3 -> {

                val filterArrayList = getEVoltDateFilterList(getPreviousDates(90))
                val eVoltWeightFilterList = getWeightDataFilterList(filterArrayList)

                binding.periodTextView.text = setDurationDate(getPreviousDates(90))
                setFilterValuesOnGraph(filterArrayList, eVoltWeightFilterList)
            }

            else -> {

                // Identical to case 0: every record in stored order, for "Choose date" and any
                // other position.
                val weightDateList = ArrayList<String>()
                val weightValueList = ArrayList<Double>()

                if (dataArrayList != null) {
                    weightDateList.clear()
                    dataArrayList!!.forEach { item: EvoltDataInfo ->
                        weightDateList.add(item.utcCreated)
                    }

                    weightValueList.clear()
                    dataArrayList!!.forEach { item: EvoltDataInfo ->
                        weightValueList.add(item.weightResult)
                    }
                }
                binding.periodTextView.text = setDurationDate(weightDateList)
                setFilterValuesOnGraph(weightDateList, weightValueList)
            }
        }
    }

    /**
     * Builds every day from startDate to endDate inclusive in DateFormat2, then filters records
     * against that list. SimpleDateFormat.parse throws ParseException on text it cannot read.
     */
    override fun onChooseDate(startDate: String, endDate: String) {

        // Starting from the string date as text, the starting date is string `startDate` and ending date `endDate`
        // we will try generate all date between startDate and endDate

        val format = SimpleDateFormat(DateFormat2.value, Locale.US)
        val start = format.parse(startDate)
        val end = format.parse(endDate)
        val startDateString = ArrayList<String>()
        val calendar = Calendar.getInstance()
        calendar.time = start

        // generate to the endDate
        while (calendar.time.before(end)) {
            startDateString.add(format.format(calendar.time))
            calendar.add(Calendar.DATE, 1)
        }

        // generate the endDate
        startDateString.add(format.format(end))

        val filterArrayList = getEVoltDateFilterList(startDateString)
        val eVoltWeightFilterList = getWeightDataFilterList(filterArrayList)

        // The label takes the first and last entries of this ascending list, unlike
        // setDurationDate, which ends at today.
        binding.periodTextView.text = setDurationDateOnChooseDate(startDateString)
        setFilterValuesOnGraph(filterArrayList, eVoltWeightFilterList)
    }

    /**
     * Returns an empty string for an empty list. Otherwise both ends are reformatted from
     * DateFormat2 to DateFormat20 and joined with " - ".
     */
    private fun setDurationDateOnChooseDate(betweenCalendarDates: ArrayList<String>): String {

        var durationDate = ""

        if (betweenCalendarDates.size > 0) {
            val startDate =
                convertDate(betweenCalendarDates[0], DateFormat2.value, DateFormat20.value)

            val lastDate =
                convertDate(betweenCalendarDates[betweenCalendarDates.size - 1], DateFormat2.value, DateFormat20.value)

            durationDate = "$startDate - $lastDate"
        }
        return durationDate
    }

    /**
     * Returns count day strings starting with today, each one day earlier. Count 3 gives today,
     * yesterday and the day before; count 0 gives an empty list.
     */
    private fun getPreviousDates(count: Int): ArrayList<String> {
        var datesArrayList = ArrayList<String>()
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat(DateFormat2.value, Locale.US)

        for (i in 0 until count) {
            if (i > 0) {
                //-1 for decreasing and +1 for increasing date
                calendar.add(Calendar.DATE, -1)
            }
            datesArrayList.add(dateFormat.format(calendar.time))
        }
        return datesArrayList
    }

    /**
     * For each record in stored order, its utcCreated is reduced to a DateFormat2 day and kept if
     * it equals any day in the window. The contains check keeps an identical timestamp from being
     * added twice. The result follows record order, not window order, and costs records times days
     * comparisons.
     */
    private fun getEVoltDateFilterList(previousDatesArrayList: ArrayList<String>): ArrayList<String> {
        val datesArrayList = ArrayList<String>()
        dataArrayList?.forEach { evolt: EvoltDataInfo ->
            previousDatesArrayList.forEach { dates: String ->
                val convertEvoltDate = convertDate(evolt.utcCreated, DateFormat13.value, DateFormat2.value)
                if (convertEvoltDate == dates && !datesArrayList.contains(evolt.utcCreated)) {
                    datesArrayList.add(evolt.utcCreated)
                }
            }
        }
        return datesArrayList
    }

    /**
     * Walks records in the same order as getEVoltDateFilterList, adding a record's weight each
     * time its timestamp appears in eVoltDateList. This keeps weights aligned with the date list
     * when timestamps are distinct.
     */
    private fun getWeightDataFilterList(eVoltDateList: ArrayList<String>): ArrayList<Double> {
        val weightArrayList = ArrayList<Double>()
        dataArrayList?.forEach { evolt: EvoltDataInfo ->
            eVoltDateList.forEach { dates: String ->
                if (evolt.utcCreated == dates) weightArrayList.add(evolt.weightResult)
            }
        }
        return weightArrayList
    }

    /**
     * Returns an empty string for an empty list. Otherwise the start is the list's last element
     * and the end is always today's date, both converted to DateFormat20.
     */
    private fun setDurationDate(eVoltDateList: ArrayList<String>): String {
        var durationDate = ""
        if (eVoltDateList.size > 0) {
            val startDate =
                convertDate(eVoltDateList[eVoltDateList.size - 1], DateFormat2.value, DateFormat20.value)
            durationDate = "$startDate - ${
                convertDate(currentDate(), DateFormat2.value, DateFormat20.value)
            }"
        }
        return durationDate
    }

    private fun setFilterValuesOnGraph(eVoltDateList: ArrayList<String>, weightDataList: ArrayList<Double>) {

        // Both lists must be non-empty. Otherwise the else branch swaps in the no-data layout.
        if (eVoltDateList.isNotEmpty() && weightDataList.isNotEmpty()) {

            binding.chart.clear()
            binding.noDataLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
            // Reversal is in place and changes the caller's lists, which the callers no longer
            // use. Bar 0 becomes the last element passed in.
            eVoltDateList.reverse()
            weightDataList.reverse()

            val xAxisValueList = ArrayList<String>()
            val yAxisValues = ArrayList<BarEntry>()

            eVoltDateList.forEach { date: String ->
                xAxisValueList.add(convertDate(date, DateFormat13.value, DateFormat18.value))
            }

            // X positions 0, 1, 2 and so on match the indexes of xAxisValueList, so
            // IndexAxisValueFormatter labels bar i with label i.
            var xPoint = 0.0
            weightDataList.forEach { weight: Double ->
                yAxisValues.add(BarEntry(xPoint.toFloat(), weight.toFloat()))
                xPoint++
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

            //Xaxis
            val xAxis: XAxis = binding.chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValueList)
            xAxis.granularity = 1f
            xAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            xAxis.isGranularityEnabled = true

            //Yaxis
            val maxValue = weightDataList.maxOrNull() ?: 0.0
            val iterationCount = 5
            val selectIterationCount = 2
            val maxYLabelIfFixed = selectIterationCount + maxValue
            val Y_SCALING_FACTOR = 1.4285714285714286
            val safeMaxYLabelInterval =
                (maxValue * Y_SCALING_FACTOR) / getScalingFactorY(
                    maxYLabelIfFixed
                )
            val step = safeMaxYLabelInterval / (iterationCount * Y_SCALING_FACTOR)
            // The maximum weight rounded to a whole number is the cutoff past which getYValues
            // adds one top label and stops.
            val maxVal = "%.0f".format(maxValue)
            val yValues =
                getYValues(safeMaxYLabelInterval + step, step, maxYLabelIfFixed, maxVal)

            val yAxis: YAxis = binding.chart.getAxis(YAxis.AxisDependency.LEFT)
            yAxis.setDrawAxisLine(false)
            yAxis.textColor = ContextCompat.getColor(this, R.color.grey56)
            // The first label is always "0", so the axis minimum is 0. The axis maximum is the
            // last generated label, and there is one label per generated value.
            yAxis.labelCount = yValues.size
            yAxis.axisMaximum = yValues.get(yValues.size - 1).toFloat()
            yAxis.axisMinimum = yValues.get(0).toFloat()
            yAxis.setDrawGridLines(true)
            yAxis.setGridLineWidth(1f)
            yAxis.setGridColor(ContextCompat.getColor(this, R.color.grey12))
            yAxis.typeface = getAvertaRegularFont(this)

            val barDataSet = BarDataSet(yAxisValues, "Data Set")
            barDataSet.color = Color.parseColor(ColorHelper.secondaryColor)
            barDataSet.highLightColor = Color.parseColor(ColorHelper.secondaryColor)
            barDataSet.setDrawValues(false)

            val dataSets: MutableList<IBarDataSet> = ArrayList()
            dataSets.add(barDataSet)

            val data = BarData(dataSets)
            binding.chart.data = data

            // With seven or more bars the view is fixed at seven and scrolled to the final ones;
            // for 10 bars, moveViewToX(3) shows indexes 3 to 9. Fewer bars set the minimum range
            // to the bar count. Zero cannot occur because both lists were checked as non-empty.
            if (weightDataList.size >= 7) {
                binding.chart.moveViewToX((weightDataList.size - 7).toFloat())
                binding.chart.setVisibleXRangeMaximum(7f)
                binding.chart.setVisibleXRangeMinimum(7f)
            } else if (weightDataList.size == 7) {
                binding.chart.setVisibleXRangeMinimum(7f)
            } else if (weightDataList.size == 6) {
                binding.chart.setVisibleXRangeMinimum(6f)
            } else if (weightDataList.size == 5) {
                binding.chart.setVisibleXRangeMinimum(5f)
            } else if (weightDataList.size == 4) {
                binding.chart.setVisibleXRangeMinimum(4f)
            } else if (weightDataList.size == 3) {
                binding.chart.setVisibleXRangeMinimum(3f)
            } else if (weightDataList.size == 2) {
                binding.chart.setVisibleXRangeMinimum(2f)
            } else {
                binding.chart.setVisibleXRangeMinimum(1f)
            }
            binding.chart.invalidate()

            // The listener captures this render's xAxisValueList. Only a new formatter over those
            // labels and two colors are passed to drawBubble; the selected entry and highlight are
            // not passed.
            binding.chart.setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {

                    val xColor = ContextCompat.getColor(this@WeightGraphActivity, R.color.grey64)
                    val seletedColor = Color.parseColor(ColorHelper.secondaryColor)

                    RoundedBarChartRenderer.drawBubble(
                        applicationContext,
                        IndexAxisValueFormatter(xAxisValueList),
                        xColor,
                        seletedColor
                    )
                }

                override fun onNothingSelected() {}
            })

        } else {
            // The previous chart data is not cleared here, only hidden behind the no-data layout.
            binding.noDataLayout.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        }
    }

    /**
     * Builds the axis labels as rounded integer strings, starting with "0". Each later position is
     * the previous one plus step, staying strictly below safeMaxYLabelInterval, and becomes label
     * position × scalingFactorY. Rounded duplicates are skipped. Example: step 1, scalingFactorY
     * 20, maxVal "50" and limit 5.5 give 0, 20, 40; at 60, which exceeds 50, 40 + 20 is added and
     * the loop stops, giving [0, 20, 40, 60].
     */
    private fun getYValues(
        safeMaxYLabelInterval: Double,
        step: Double,
        scalingFactorY: Double,
        maxVal: String
    ): ArrayList<String> {
        var yValue = 0.0
        val limitLine = ArrayList<String>()

        // The label width of a single step, used as the increment for the final label once maxVal
        // is passed.
        val maxCharacter = String.format("%.0f", ((yValue + step) * scalingFactorY))

        var labelValue = String.format(Locale.US, "%.0f", (yValue * scalingFactorY))
        limitLine.add(labelValue)

        // If the limit is reached before any label passes maxVal, the loop ends without adding an
        // extra top label.
        while (yValue < safeMaxYLabelInterval) {
            yValue += step
            if (yValue == safeMaxYLabelInterval) {
                break
            } else if (yValue > safeMaxYLabelInterval) {
                break
            } else {
                labelValue = String.format(Locale.US, "%.0f", (yValue * scalingFactorY))
                // The labels are formatted with "%.0f", so they hold only digits and toInt parses
                // them directly.
                if (labelValue.toInt() > maxVal.toInt()) {
                    if (!limitLine.contains((limitLine[limitLine.size - 1].toInt() + maxCharacter.toInt()).toString())) {
                        limitLine.add((limitLine[limitLine.size - 1].toInt() + maxCharacter.toInt()).toString())
                    }
                    break
                } else {
                    if (!limitLine.contains(labelValue)) {
                        limitLine.add(labelValue)
                    }
                }
            }
        }
        return limitLine
    }
}
