/*
 * Collects a sign-up birthday through three cyclic wheels for year, month and day, which
 * createPickerView builds and attaches under the layout's bottom content container before view
 * binding. Whenever any wheel stops scrolling, the shared scrollListener rebuilds the day wheel
 * for the chosen year and month, writes the date as eight digits into etBirthday and enables the
 * continue button. Continue rejects a selected year greater than the current year minus 18.
 * Otherwise it hands the digits to the host SignUpActivity and posts a BirthdayChosenEvent. Back
 * posts a StepBackEvent, and both events carry the position argument given to newInstance.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.logic.analytics.EventTracker;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.BirthdayChosenEvent;
import com.brarano.app.ui.event.StepBackEvent;
import com.brarano.app.ui.widget.wheelview.OnWheelScrollListener;
import com.brarano.app.ui.widget.wheelview.WheelView;
import com.brarano.app.ui.widget.wheelview.adapters.NumericWheelAdapter;
import com.brarano.app.util.NumberFormatter;
import com.brarano.app.util.StringUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class BirthdayFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.day)
    WheelView day;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.loding_view)
    RelativeLayout lodingView;

    @BindView(R.id.tv_birthday_name)
    TextView tvBirthdayName;
    /**
     * Initial wheel selection. defaultMonth is zero-based and is shifted by one before use, so the
     * wheels open at year 1996, month 1, day 1.
     */
    private int defaultYear = 1996;
    private int defaultMonth = 0;
    private int defaultDay = 1;

    /**
     * onClick reads position back from the arguments, so the fragment must be created through this
     * method for that lookup to find a Bundle.
     */
    public static BirthdayFragment newInstance(int position) {
        BirthdayFragment fragment = new BirthdayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_birthday, container, false);
        RelativeLayout rlParent = view.findViewById(R.id.rlBaseBottomContent);
        View inputView = createPickerView(inflater);
        rlParent.addView(inputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding happens after the picker is added under rlBaseBottomContent, so the lookups for
        // the day, month and year ids search a tree that already holds the picker's wheels.
        ButterKnife.bind(this, view);
        lodingView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Index rules: year item i means minYear + i, month item i means month i + 1, and day item i
     * means day i + 1. The scroll listener and onClick rebuild dates with the constant 1950, which
     * must stay equal to minYear.
     */
    private View createPickerView(LayoutInflater inflater) {
        Calendar calendar = Calendar.getInstance();
        // The year range runs from 1950 up to and including the device's current calendar year.
        int maxYear = calendar.get(Calendar.YEAR);
        int minYear = 1950;
        int presentYear = defaultYear, presentMonth = defaultMonth + 1, presentDay = defaultDay;

        View viewInputBirthday = inflater.inflate(R.layout.wheel_date_picker, null);

        // year
        year = viewInputBirthday.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(), minYear, maxYear);
        yearAdapter.setLabel("");
        year.setViewAdapter(yearAdapter);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        month = viewInputBirthday.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d");
        monthAdapter.setLabel("");
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        day = viewInputBirthday.findViewById(R.id.day);
        // The day wheel's length depends on the selected year and month, so it is built through
        // updateDayWheel rather than a fixed adapter; for the defaults this gives 31 days for
        // month 1.
        updateDayWheel(presentYear, presentMonth);
        day.addScrollingListener(scrollListener);
        day.setCyclic(true);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Example: presentYear 1996 gives item 1996 - 1950 = 46, and month 1 and day 1 both give
        // item 0.
        year.setCurrentItem(presentYear - minYear);
        month.setCurrentItem(presentMonth - 1);
        day.setCurrentItem(presentDay - 1);
        return viewInputBirthday;
    }

    /**
     * Replaces the day adapter with the values 1..N, where N comes from getDaysInMonth. It is
     * called once at setup and again each time a wheel stops.
     */
    private void updateDayWheel(int year, int month) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, getDaysInMonth(year, month), "%02d");
        adapter.setLabel("");
        day.setViewAdapter(adapter);
    }

    /**
     * Month is 1-based. Any year divisible by 4 gets a 29-day February, e.g. 2000 gives 29 and
     * 1999 gives 28. Months not listed, such as 4, 6, 9 and 11, get 30.
     */
    private int getDaysInMonth(int year, int month) {
        int daysInMonth;
        boolean isLeapYear = (year % 4 == 0);// 闰年。平年：2月28天 闰年：2月29天。
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = isLeapYear ? 29 : 28;
                break;
            default:
                daysInMonth = 30;
                break;
        }
        return daysInMonth;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Reads all three wheels' indices rather than only the wheel passed in, so stopping
            // any wheel refreshes the day range and the text.
            int curYear = year.getCurrentItem() + 1950;
            int curMonth = month.getCurrentItem() + 1;
            updateDayWheel(curYear, curMonth);
            // Builds yyyyMMdd, zero-padding month and day below 10. Example: items 46, 2 and 9
            // give 1996, 03 and 10, which becomes "19960310".
            String birthday = "" + (year.getCurrentItem() + 1950) + ""
                    + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
                    + "" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
            etBirthday.setText(birthday);
            // Continue becomes enabled once any wheel has settled; nothing in this class disables
            // it again.
            btnContinue.setEnabled(true);
        }
    };

    /**
     * Both ids route here, and any other id falls through with no action.
     */
    @OnClick({R.id.btn_back, R.id.btn_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                StepBackEvent stepBackEvent = new StepBackEvent();
                stepBackEvent.position = getArguments().getInt("position");
                EventBus.getDefault().post(stepBackEvent);
                break;
            case R.id.btn_continue:
                EventTracker.getInstance().trackEvent(getActivity(), "注册生日设置确认");
                int realYear = Calendar.getInstance().get(Calendar.YEAR);
                int curYear = year.getCurrentItem() + 1950;
                // Only the year is compared. With a current year Y, any selected year above Y - 18
                // shows the hint and stops, whatever the month and day.
                if (curYear > realYear - 18) {
                    tvErrorInfo.setVisibility(View.VISIBLE);
                    tvErrorInfo.setText(getResources().getString(R.string.birthday_hint));
                    return;
                }
                tvErrorInfo.setVisibility(View.GONE);

                String birthday = etBirthday.getText().toString();
                // etBirthday is filled only by the scroll listener, so continuing before any wheel
                // has moved leaves it empty and this returns silently.
                if (StringUtils.isEmpty(birthday))
                    return;
                NumberFormatter.hideKeyboard(etBirthday, getActivity());
                // Text from the scroll listener carries no hyphens, so this leaves those eight
                // digits unchanged.
                String birthdayDigits = birthday.replaceAll("\\-", "");
                BirthdayChosenEvent stepDone = new BirthdayChosenEvent();
                stepDone.position = getArguments().getInt("position");
                ((SignUpActivity) getActivity()).setBirthday(birthdayDigits);
                // The host activity, cast to SignUpActivity, receives the birthday before this
                // post, so subscribers to the step event can already find it there.
                EventBus.getDefault().post(stepDone);
                break;
        }
    }
}
