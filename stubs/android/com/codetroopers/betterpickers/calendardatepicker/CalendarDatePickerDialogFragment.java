// Stand-in for com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment (betterpickers 3.1.0
// is served but extends the support library's DialogFragment, which is not served): an androidx DialogFragment showing
// a plain date picker dialog at the preselected date (month 0-based), limited to the date range; the date set is
// handed to the listener.
package com.codetroopers.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class CalendarDatePickerDialogFragment extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private MonthAdapter.CalendarDay minDate, maxDate;
    private int year = -1, month, day;

    public CalendarDatePickerDialogFragment() {
    }

    public CalendarDatePickerDialogFragment setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public CalendarDatePickerDialogFragment setPreselectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        month = monthOfYear;
        day = dayOfMonth;
        return this;
    }

    /** Either end may be null (no limit). */
    public CalendarDatePickerDialogFragment setDateRange(MonthAdapter.CalendarDay startDate, MonthAdapter.CalendarDay endDate) {
        minDate = startDate;
        maxDate = endDate;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, y, m, d) -> {
            if (listener != null) listener.onDateSet(this, y, m, d);
        }, year >= 0 ? year : today.get(Calendar.YEAR), year >= 0 ? month : today.get(Calendar.MONTH),
                year >= 0 ? day : today.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getDateInMillis());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getDateInMillis());
        return dialog;
    }
}
