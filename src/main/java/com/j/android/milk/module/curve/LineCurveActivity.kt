/*
 * Shows one line's temperature or pressure readings as a line chart over a time window that is
 * normally one hour long. onCreate reads the LineBean and styles the chart. It then calls
 * initCalendar, which sets the window and calls getData. getData sends the window to the matching
 * dao, and the reply goes to initChartData, which builds the points, colours, axis range and
 * x-axis labels. Picking a new start or end time calls changeData, which moves the other end to
 * keep a one-hour gap and fetches again. The two calendars are shared state that getData, the
 * pickers and changeData all read or write.
 */
package com.j.android.milk.module.curve

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.j.android.milk.R
import com.j.android.milk.base.MilkActivity
import com.j.android.milk.common.bean.BaseCurveBean
import com.j.android.milk.common.bean.LineBean
import com.j.android.milk.common.bean.PressureCurveBean
import com.j.android.milk.common.bean.TempCurveBean
import com.j.android.milk.common.dao.PressureDao
import com.j.android.milk.common.dao.TemperatureDao
import com.j.android.milk.common.retrofit.ResponseBean
import com.j.android.milk.common.retrofit.ResultCallBack
import com.j.android.milk.common.utils.LanguageUtils
import com.j.android.milk.module.alarm.AlarmActivity
import com.jzd.android.jon.utils.JTime
import com.jzd.android.jon.utils.visible
import kotlinx.android.synthetic.main.activity_line_curve.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import java.util.Calendar
import java.util.Date

class LineCurveActivity : MilkActivity() {

    /**
     * Set once in onCreate. Its isTemp or isPressure flag picks the dao; when neither is set,
     * getData sends no request.
     */
    private var mLineBean: LineBean? = null

    /**
     * maxV and minV hold the range of the most recently loaded list. Only the first point resets
     * them, so an empty reply keeps the old values.
     */
    private var maxV = 0f
    private var minV = 0f
    /**
     * The window bounds. getData sends them as yyyy-MM-dd HH:mm:ss, and changeData keeps them one
     * hour apart.
     */
    private var mEndCalendar: Calendar = Calendar.getInstance()
    private var mStartCalendar: Calendar = Calendar.getInstance()
    /**
     * The picker library reads these flags as year, month, day, hour, minute and second, so
     * seconds cannot be picked.
     */
    private val mTimeType = booleanArrayOf(true, true, true, true, true, false)
    /**
     * Index 0 is for milk points, 1 for clean points and 2 for everything else; both line segments
     * and circles use these colours.
     */
    private val mColors = intArrayOf(
            Color.parseColor("#4CA0F7"),
            Color.parseColor("#FF9600"),
            Color.parseColor("#B3B3B3"))

    override fun getWorkView() = findViewById<TextView>(R.id.mTvWork)

    override fun getBadgeView() = mBadgeView

    /**
     * Bound to mIvRight in onCreate, so getBadgeView must not be used before then.
     */
    private lateinit var mBadgeView: Badge

    private val mOnChartValueSelectedListener = object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {

        }

        override fun onNothingSelected() {

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_curve)
        // The non-null cast throws unless the activity was started with a LineBean.
        mLineBean = startParcelable as LineBean
        setSwipeBackEnable(false)
        // Uses the Chinese or the English line name depending on the device language, or an empty
        // title when there is no bean.
        initToolBar(mLineBean?.let { if (LanguageUtils.isChinese()) it.lineName else it.lineNameEn } ?: "")

        mIvRight.visible()
        mBadgeView = QBadgeView(mContext).bindTarget(mIvRight)
                .setBadgeGravity(Gravity.END or Gravity.TOP)
        initChart()

        // Must follow initChart, because initCalendar ends in getData, which fills mChart.
        initCalendar()
        setOnClick(mTvStartTime, mTvEndTime, mIvRight)
    }

    /**
     * Both branches build the same parameters from the window, the line code and the hall id.
     * onResponseFinish runs postLoad(2000L) after every request, while onNextResponse hands the
     * list to initChartData.
     */
    private fun getData() {
        mLineBean?.let {
            when {
                it.isTemp -> {
                    preLoad()
                    val params = TemperatureDao.Params()
                    params.dataTimeStart = JTime.format(mStartCalendar, "yyyy-MM-dd HH:mm:ss")
                    params.dataTimeEnd = JTime.format(mEndCalendar, "yyyy-MM-dd HH:mm:ss")
                    params.lineCode = it.lineCode
                    params.hallId = it.hallId
                    TemperatureDao.getList(params, this, object : ResultCallBack<List<TempCurveBean>>(this, false) {
                        override fun onNextResponse(responseBean: ResponseBean<List<TempCurveBean>>) {
                            initChartData(responseBean.data)
                        }

                        override fun onResponseFinish() {
                            super.onResponseFinish()
                            postLoad(2000L)
                        }
                    })
                }
                it.isPressure -> {
                    preLoad()
                    val params = PressureDao.Params()
                    params.dataTimeStart = JTime.format(mStartCalendar, "yyyy-MM-dd HH:mm:ss")
                    params.dataTimeEnd = JTime.format(mEndCalendar, "yyyy-MM-dd HH:mm:ss")
                    params.lineCode = it.lineCode
                    params.hallId = it.hallId
                    PressureDao.getList(params, this, object : ResultCallBack<List<PressureCurveBean>>(this, false) {
                        override fun onNextResponse(responseBean: ResponseBean<List<PressureCurveBean>>) {
                            initChartData(responseBean.data)
                        }

                        override fun onResponseFinish() {
                            super.onResponseFinish()
                            postLoad(2000L)
                        }
                    })
                }
            }
        }
    }

    /**
     * Each point's x is its index in the list, not its time; MyXAxisFormatter maps indices back to
     * times. For example, values 3, 7 and 5 give minV 3 and maxV 7, so the left axis runs from 1
     * to 9.
     */
    private fun initChartData(curData: List<BaseCurveBean>) {
        val values = ArrayList<Entry>()
        val circleColors = ArrayList<Int>()
        val colors = ArrayList<Int>()
        for ((i, b) in curData.withIndex()) {
            values.add(Entry(i.toFloat(), b.value.toFloat()))
            if (i == 0) {
                maxV = b.value.toFloat()
                minV = b.value.toFloat()
            }
            if (b.value > maxV) {
                maxV = b.value.toFloat()
            }
            if (b.value < minV) {
                minV = b.value.toFloat()
            }

            // A milk flag takes precedence over a clean flag when choosing the segment colour.
            if (b.isMilk) {
                colors.add(mColors[0])
            } else if (b.isClean) {
                colors.add(mColors[1])
            } else {
                colors.add(mColors[2])
            }

            // abnormal values get a red circle
            if (!b.isNormal) {
                // Only the circle shows an abnormal value; the segment keeps its category colour.
                circleColors.add(Color.RED)
            } else if (b.isMilk) {
                circleColors.add(mColors[0])
            } else if (b.isClean) {
                circleColors.add(mColors[1])
            } else {
                circleColors.add(mColors[2])
            }
        }

        val set = LineDataSet(values, "Data").apply {
            setDrawCircles(true)
            lineWidth = 1f
            circleRadius = 2f
            setColors(colors)
            setCircleColors(circleColors)
            setDrawCircleHole(false)
            setDrawValues(true)
        }
        // Gets the same list as the entries, so index x finds the dataTime of point x.
        mChart.xAxis.valueFormatter = MyXAxisFormatter(curData)
        val data = LineData(set)
        mChart.data = data
        mChart.animateX(2000)
        mChart.axisLeft.apply {
            // The two-unit padding keeps the highest and lowest points off the chart edges.
            axisMaximum = maxV + 2
            axisMinimum = minV - 2
        }
    }


    /**
     * Applies fixed styling once. Only the left axis and the bottom x axis are shown, the legend
     * and description are hidden, and dragging and scaling are allowed but pinch zoom is off.
     */
    private fun initChart() {


        with(mChart) {
            setDrawGridBackground(false)
            description.isEnabled = false
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(true)
            setPinchZoom(false)
            with(axisLeft) {
                setDrawGridLines(false)
            }
            with(axisRight) {
                isEnabled = false
            }

            with(xAxis) {
                setDrawGridLines(false)
                setDrawAxisLine(true)
                position = XAxis.XAxisPosition.BOTTOM
            }

            with(axisLeft) {
                isEnabled = true
                setDrawZeroLine(true)
            }

            with(axisRight) {
                isEnabled = false
            }

            with(legend) {
                isEnabled = false
            }
            animateX(2000)
        }


    }


    /**
     * Each picker opens at its current bound. The picked date goes to changeData with 1 for the
     * start and 2 for the end.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mTvStartTime -> {
                TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    changeData(date,1)
                }).setType(mTimeType).setDate(mStartCalendar).build().show()
            }
            R.id.mTvEndTime -> {
                TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    changeData(date,2)
                }).setType(mTimeType).setDate(mEndCalendar).build().show()
            }
            R.id.mIvRight -> start(AlarmActivity::class.java)
        }
    }

    /**
     * By default the window is the last hour, ending now. A non-empty startTime on the bean
     * replaces it with startTime to startTime plus one hour, so 08:30 gives 08:30 to 09:30. If
     * parsing throws, the default stays.
     */
    private fun initCalendar() {
        mEndCalendar = Calendar.getInstance()
        mStartCalendar = Calendar.getInstance()
        mStartCalendar.add(Calendar.HOUR_OF_DAY,-1)
        mLineBean?.let {
            if (it.startTime.isNotEmpty()) {
                try {
                    mStartCalendar.time = JTime.parseDate(it.startTime, "yyyy-MM-dd HH:mm:ss")
                    mEndCalendar.time = JTime.parseDate(it.startTime, "yyyy-MM-dd HH:mm:ss")
                    mEndCalendar.add(Calendar.HOUR_OF_DAY,1)
                } catch (e: Exception) {

                }
            }
        }
        // The labels show only HH:mm, even though the window keeps the full date.
        val startTime = JTime.format(mStartCalendar, "HH:mm")
        val endTime = JTime.format(mEndCalendar, "HH:mm")
        mTvStartTime.text = startTime
        mTvEndTime.text = endTime
        getData()
    }

    /**
     * Type 1 sets the start and puts the end one hour later. Type 2 sets the end and puts the
     * start one hour earlier, so an end of 10:15 gives a start of 09:15. Any other type changes
     * nothing but still fetches again.
     */
    private fun changeData(date: Date, type: Int) {
        val time = JTime.format(date, "HH:mm")

        val startTime: String
        val endTime: String

        // A separate calendar is used so the one-hour offset is computed without changing the
        // picked date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        when (type) {
            1 -> {
                mTvStartTime.text = time
                mStartCalendar.timeInMillis = date.time

                calendar.add(Calendar.HOUR_OF_DAY, 1)
                mEndCalendar.timeInMillis = calendar.timeInMillis
                endTime = JTime.format(mEndCalendar, "HH:mm")
                mTvEndTime.text = endTime
            }
            2 -> {
                mTvEndTime.text = time
                mEndCalendar.timeInMillis = date.time
                calendar.add(Calendar.HOUR_OF_DAY, -1)
                mStartCalendar.timeInMillis = calendar.timeInMillis
                startTime = JTime.format(mStartCalendar, "HH:mm")
                mTvStartTime.text = startTime
            }
        }
        getData()
    }

    /**
     * Turns an x index into the HH:mm part of that point's dataTime, read as yyyy-MM-dd HH:mm:ss.
     * toInt truncates, so 2.7 labels point 2. An index outside the list, or a failed parse, gives
     * an empty label.
     */
    inner class MyXAxisFormatter(private var mData: List<BaseCurveBean>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return try {
                JTime.format(mData[value.toInt()].dataTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
            } catch (e: Exception) {
                ""
            }
        }
    }

}
