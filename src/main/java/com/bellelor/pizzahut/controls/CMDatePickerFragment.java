/*
 * Dialog fragment that shows a date picker and reports the chosen date to a listener with a
 * 1-based month. newInstance stores the settings, and onCreateDialog builds a themed
 * CMDatePickerDialog, reaches its DatePicker directly or by reflection, caps it at today unless
 * future dates are allowed, and hides the year or day column on request. On API 16 and later the
 * dialog gets no callback, and a custom Set button calls onDateSet instead. Before API 11 the
 * inner dialog clamps each change to a fixed range itself.
 */
package com.bellelor.pizzahut.controls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.ixrarel.utils.ViewUtils;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.bellelor.pizzahut.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

@Instrumented
public class CMDatePickerFragment extends DialogFragment implements
    DatePickerDialog.OnDateSetListener, TraceFieldInterface {

    /**
     * Set by the New Relic agent through _nr_setTrace.
     */
    public Trace _nr_trace;
    /**
     * Shared by all instances; each newInstance call replaces it with the newest fragment.
     */
    private static CMDatePickerFragment mDatePicker;
    /**
     * True from API 11, where the dialog exposes its DatePicker and setMaxDate exists.
     */
    private static boolean API_11 = Build.VERSION.SDK_INT > 10;
    /**
     * True from API 16, where the dialog gets no callback and a Set button reports the date
     * instead.
     */
    private static boolean JB_ISSUE = Build.VERSION.SDK_INT > 15;
    private DatePicker datePicker;
    private boolean showDay = true;

    /**
     * Month is 0-based here, as DatePicker expects; -1 means unset, and a year of -1 also hides
     * the year column.
     */
    private int mMonth = -1;
    private int mDay = -1;
    private int mYear = -1;
    private String mDialogTitle;
    private boolean mAllowFutureDate;

    private CMDatePickerListener listener;

    /**
     * Takes a 1-based month and stores it 0-based, so March passed as 3 is kept as 2.
     */
    public static CMDatePickerFragment newInstance(CMDatePickerListener listen, boolean showDate,
        int month, int day, int year, String dialogTitle, boolean allowFutureDate) {
        mDatePicker = new CMDatePickerFragment();
        mDatePicker.showDay = showDate;
        mDatePicker.listener = listen;
        mDatePicker.mMonth = month - 1;
        mDatePicker.mDay = day;
        mDatePicker.mYear = year;
        mDatePicker.mDialogTitle = dialogTitle;
        mDatePicker.mAllowFutureDate = allowFutureDate;

        return mDatePicker;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @SuppressWarnings("deprecation") @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // On API 16 and later the listener is left out, so only the Set button below triggers
        // onDateSet.
        DatePickerDialog dlg =
            new CMDatePickerDialog(getActivity(), JB_ISSUE ? null : this, mYear, mMonth, mDay);

        dlg.setCanceledOnTouchOutside(true);
        setCancelable(true);

        // On API 11 and later the picker is read from the dialog, capped at the current moment
        // when future dates are off, and its calendar view is hidden so only the spinners show.
        if (API_11) {
            datePicker = dlg.getDatePicker();
            if (!mAllowFutureDate) {
                datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
            }

            if (datePicker.getCalendarViewShown()) {
                datePicker.getCalendarView().setVisibility(View.GONE);
            }
        } else {

            // Before API 11 the picker sits in the private mDatePicker field of DatePickerDialog,
            // the superclass of CMDatePickerDialog; a failed lookup is only printed.
            try {
                Class<?> dialogClass = dlg.getClass();

                Field datePickerField =
                    dialogClass.getSuperclass().getDeclaredField("mDatePicker");
                datePickerField.setAccessible(true);
                datePicker = (DatePicker) datePickerField.get(dlg);
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        // getDeclaredFields covers only the concrete DatePicker class, not its superclasses, and
        // the result is used by both hide steps below.
        Field[] fields = datePicker.getClass().getDeclaredFields();

        // With no year given, the first private field named mYearSpinner or mYearPicker is hidden;
        // these names depend on the platform's DatePicker code, and when neither exists nothing
        // changes.
        if (mYear == -1) {
            try {
                for (Field field : fields) {

                    if (field.getName().equals("mYearSpinner") || field.getName().equals("mYearPicker")) {
                        field.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = field.get(datePicker);
                        ((View) dayPicker).setVisibility(View.GONE);
                        break;
                    }
                }
            } catch (SecurityException e) {
                Log.d("ERROR", e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.d("ERROR", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("ERROR", e.getMessage());
            }
        }

        // The day column is looked up first by the system "day" id and, when that view is absent,
        // through the mDaySpinner or mDayPicker field.
        if (!showDay) {
            View dd = datePicker.findViewById(
                Resources.getSystem().getIdentifier("day", "id", "android"));
            if (dd != null){
                ViewUtils.setViewsVisibility(false, dd);
            }else{
                for (Field field : fields) {

                    if (field.getName().equals("mDaySpinner") || field.getName().equals("mDayPicker")) {
                        try {
                            field.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = field.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        if (JB_ISSUE) {
            // The Set button reads the picker's current values and passes them to onDateSet, which
            // adds 1 to the month.
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, "Set",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                    }
                });
            // With no cancel message, cancelling the dialog sends nothing.
            dlg.setCancelMessage(null);
        }

        return dlg;
    }

    /**
     * Unlike newInstance, this takes a 0-based month and passes it straight to updateDate; the
     * picker is updated only once the dialog has been built.
     */
    public void setDate(int month, int day, int year) {
        mMonth = month;
        mDay = day;
        mYear = year;

        if (datePicker != null) {
            datePicker.updateDate(mYear, mMonth, mDay);
        }
    }

    /**
     * Converts the 0-based month back to 1-based, so December arrives as 12; nothing happens
     * without a listener.
     */
    @Override public void onDateSet(DatePicker view, int year, int month, int day) {

        if (listener != null) {
            listener.onCMDateSet(view, year, month + 1, day);
        }
    }

    public interface CMDatePickerListener {
        public void onCMDateSet(DatePicker view, int year, int month, int day);
    }

    /**
     * Paired with onStop so the New Relic monitor counts this dialog as a started and then stopped
     * activity.
     */
    @Override public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Inner rather than static because it reads the fragment's title and future-date flag; it adds
     * range clamping for devices below API 11.
     */
    private class CMDatePickerDialog extends DatePickerDialog {
        private int minYear;
        private int minMonth;
        private int minDay;
        private int maxYear;
        private int maxMonth;
        private int maxDay;
        private Calendar mCal;

        @SuppressLint("InlinedApi")
        public CMDatePickerDialog(Context context,
                                  OnDateSetListener callBack,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {

            // Lollipop and later use the app's own dialog style, and older versions use the dark
            // Holo theme.
            super(context,
                  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                  R.style.ExpirationDatePickerDialog :
                  AlertDialog.THEME_HOLO_DARK,
                  callBack,
                  year,
                  monthOfYear,
                  dayOfMonth);

            // The bounds are set only when clamping will run: the lower one is fixed and the upper
            // one is today, with the month 0-based as Calendar returns it.
            if (!API_11 && !mAllowFutureDate) {
                mCal = Calendar.getInstance();
                // Set these to minimum and maximum values you wish to allow
                minYear = 1900;
                minMonth = 1;
                minDay = 1;
                mCal.setTime(new Date());
                maxYear = mCal.get(Calendar.YEAR);
                maxMonth = mCal.get(Calendar.MONTH);
                maxDay = mCal.get(Calendar.DAY_OF_MONTH);
            }

            setTitle();
        }

        public void setTitle() {
            this.setTitle(mDialogTitle);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {

            // The new date is compared field by field: year first, then month, then day. With the
            // upper bound at month 5 day 10 of the current year, choosing day 12 of month 5 sets
            // maxResult, and the picker is reset to day 10.
            if (!API_11 && !mAllowFutureDate) {

                // Check new selection
                boolean minResult = false;
                if (year < minYear) {
                    minResult = true;
                } else if (year == minYear) {
                    if (month < minMonth) {
                        minResult = true;
                    } else if (month == minMonth) {
                        if (day < minDay) {
                            minResult = true;
                        }
                    }
                }

                boolean maxResult = false;
                // The upper bound is tested only when the lower one was not crossed.
                if (!minResult) {
                    if (year > maxYear) {
                        maxResult = true;
                    } else if (year == maxYear) {
                        if (month > maxMonth) {
                            maxResult = true;
                        } else if (month == maxMonth) {
                            if (day > maxDay) {
                                maxResult = true;
                            }
                        }
                    }
                }

                // Check whether to reset date
                if (minResult) {
                    year = minYear;
                    month = minMonth;
                    day = minDay;
                } else if (maxResult) {
                    year = maxYear;
                    month = maxMonth;
                    day = maxDay;
                }

                // Update the view with the (possibly clamped) date
                view.updateDate(year, month, day);
            } else {
                // On API 11 and later, or when future dates are allowed, the base dialog handles
                // the change.
                super.onDateChanged(view, year, month, day);
            }

            // Re-applies the fixed title after every change.
            this.setTitle();
        }
    }
}
