/*
 * Composite calendar widget made of a title bar and a paging month grid. Construction first fills
 * defaults (today as the initial selection, default drawables, no time bounds) and then inflates
 * the views. It wires a CalendarPagerAdapter that selects the initial date and jumps to its page.
 * On each page change the title is rewritten from the page's MonthData, and swiping is restricted
 * with SFCalendarViewPager scroll types. The arrows step the pager one month. The wrapper areas
 * only forward taps to an outside OnSFCalendarClickListener, and the clear text notifies selection
 * listeners.
 */
package com.solrodor.commonui.calender;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodor.commonui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SFCalendarView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;


    private TextView clearText;

    private RelativeLayout optionalTitleLayout;

    private TextView titleText;

    /**
     * 左侧点击区域指示文案
     */
    private TextView leftText;

    private ImageView leftArrow;

    private LinearLayout leftWrapper;

    /**
     * 右侧点击区域指示文案
     */
    private TextView rightText;

    private ImageView rightArrow;


    private LinearLayout rightWrapper;


    private SFCalendarViewPager pager;

    private CalendarPagerAdapter calendarAdapter;

    private OnSFCalendarClickListener clickListener;

    private int selectedColor;

    private int defaultColor;

    /**
     * Date selected at start-up, with a 1-based month; today by default.
     */
    private int initYear;

    private int initMonth;

    private int initDay;

    private long minTime;

    private long maxTime;


    /**
     * The month of the initial selection. On that page only swipes toward earlier months are let
     * through, and the right arrow is hidden.
     */
    private int startYear;

    private int startMonth;

    private int startDay;

    private int endYear;

    private int endMonth;

    private List<CalendarPagerAdapter.DateSelectListener> selectionListeners = new ArrayList<>();


    /**
     * Mirrors the pager's selected page so the arrows can step from it.
     */
    private int currentPage; //count the current pager page position

    private boolean clearEnabled = false;

    public SFCalendarView(Context context) {
        super(context);
        this.context = context;
        // initDefaults must run first, because initViews reads the initial date, colours and time
        // range.
        initDefaults();
        initViews();
    }

    public SFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.common_view_calendar, this);
        optionalTitleLayout = (RelativeLayout) view.findViewById(R.id.calendar_title_optional);
        clearText = (TextView) view.findViewById(R.id.calendar_title_clear);
        pager = (SFCalendarViewPager) view.findViewById(R.id.pager);
        leftText = (TextView) view.findViewById(R.id.calendar_title_left_tv);
        leftArrow = (ImageView) view.findViewById(R.id.calendar_title_left_arrow_img);
        leftWrapper = (LinearLayout) view.findViewById(R.id.calendar_title_left_wrapper);
        rightText = (TextView) view.findViewById(R.id.calendar_title_right_tv);
        rightArrow = (ImageView) view.findViewById(R.id.calendar_title_right_arrow_img);
        rightWrapper = (LinearLayout) view.findViewById(R.id.calendar_title_right_wrapper);
        titleText = (TextView) view.findViewById(R.id.calendar_title_mid);
        //init the adapter
        calendarAdapter = new CalendarPagerAdapter(context, this);
        pager.setAdapter(calendarAdapter);
        // Attached before setSelectedDate moves the pager to the chosen month.
        pager.setOnPageChangeListener(this);

        //init pager click listeners
        leftWrapper.setOnClickListener(navClickListener);
        rightWrapper.setOnClickListener(navClickListener);
        leftArrow.setOnClickListener(navClickListener);
        rightArrow.setOnClickListener(navClickListener);


        //select the day that pager request
        calendarAdapter.setSelectedDate(this.initYear, this.initMonth, this.initDay);
        // Recorded after the initial selection so that page changes can tell when the start month
        // is shown.
        startYear = initYear;
        startMonth = initMonth;
        startDay = initDay;
        //set the selection and default colors
        calendarAdapter.setColors(selectedColor, defaultColor);
        calendarAdapter.setTimeRange(minTime, maxTime);
    }

    private void initDefaults() {
        initYear = Calendar.getInstance().get(Calendar.YEAR);
        initMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        initDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectedColor = R.drawable.calendar_grid_item_selected;
        defaultColor = R.drawable.calendar_grid_item_default;
        maxTime = -1L;
        minTime = -1L;
        // Page 500 is the adapter's page for the current month.
        currentPage = 500;
    }

    private void clearSelections() {
        if (selectionListeners == null || selectionListeners.size() <= 0) {
            return;
        }

        // Only listeners are told; the adapter's selected day is left as it is.
        for (CalendarPagerAdapter.DateSelectListener listener : selectionListeners) {
            listener.onSelectionCleared();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter needs the page so that a day tap repaints the right three pages.
        calendarAdapter.setCurrentPage(position);
        currentPage = position;
        MonthData data = calendarAdapter.getMonthData(position);
        // For month 3 the title reads as the year, 年, a space, 3 and 月.
        titleText.setText(data.year + "年 " + data.month + "月");
        // RIGHT_ONLY lets the finger move only rightward, which pages back. The right arrow, which
        // steps forward, is hidden to match.
        if (data.year == startYear && data.month == startMonth) {
            pager.setScrollType(SFCalendarViewPager.ScrollType.RIGHT_ONLY);
            rightArrow.setVisibility(INVISIBLE);
        } else if (data.year == endYear && data.month == endMonth) {
            pager.setScrollType(SFCalendarViewPager.ScrollType.LEFT_ONLY);
            leftArrow.setVisibility(INVISIBLE);
        } else {
            // Between the limits both directions and both arrows are allowed again.
            pager.setScrollType(SFCalendarViewPager.ScrollType.BOTH);
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setClearEnable(boolean enable) {
        this.clearEnabled = enable;
        //control the title
        if (enable) {
            // Enabling shows the optional title row and makes its clear text notify listeners.
            optionalTitleLayout.setVisibility(VISIBLE);
            clearText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelections();
                }
            });
        }
    }


    private OnClickListener navClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The wrappers only report taps outward; only the arrows page the calendar.
            if (view == leftWrapper) {
                if (clickListener != null) {
                    clickListener.onLeftClick(leftWrapper);
                }
            } else if (view == rightWrapper) {
                if (clickListener != null) {
                    clickListener.onRightClick(rightWrapper);
                }
            } else if (view == leftArrow) {
                // Steps from the mirrored page, so page 500 goes to 499.
                pager.setCurrentItem(currentPage - 1);
            } else if (view == rightArrow) {
                pager.setCurrentItem(currentPage + 1);
            }
        }
    };


    /**
     * Called by the adapter when a date is selected programmatically.
     */
    public void setCurrentPage(int position) {
        pager.setCurrentItem(position);
    }

    /**
     * The listener hears each day picked and each tap on the clear text.
     */
    public void addDateSelectListener(CalendarPagerAdapter.DateSelectListener listener) {
        // Kept here for clear events and handed to the adapter for day picks.
        selectionListeners.add(listener);
        calendarAdapter.addDateSelectListener(listener);
    }

    public void setOnSFCalendarClickListener(OnSFCalendarClickListener l) {
        clickListener = l;
    }

    public interface OnSFCalendarClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }
}
