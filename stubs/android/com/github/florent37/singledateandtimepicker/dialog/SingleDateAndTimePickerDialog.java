// Stand-in for com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog (JitPack only, not
// served by any registry here): a dialog with a plain DatePicker (and a TimePicker when hours are displayed) limited
// to the date range, starting at the default date; OK hands the chosen date to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {
    public interface Listener {
        void onDateSelected(Date date);
    }

    private final Builder builder;
    private AlertDialog dialog;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void display() {
        Context context = builder.context;
        Calendar calendar = Calendar.getInstance();
        if (builder.defaultDate != null) calendar.setTime(builder.defaultDate);
        DatePicker datePicker = new DatePicker(context);
        if (builder.minDate != null) datePicker.setMinDate(builder.minDate.getTime());
        if (builder.maxDate != null) datePicker.setMaxDate(builder.maxDate.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        TimePicker timePicker = null;
        if (builder.displayHours) {
            timePicker = new TimePicker(context);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        TimePicker time = timePicker;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context).setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar selected = Calendar.getInstance();
                    selected.clear();
                    selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            time != null ? time.getHour() : 0, time != null ? time.getMinute() : 0);
                    if (builder.listener != null) builder.listener.onDateSelected(selected.getTime());
                });
        if (builder.title != null && !builder.title.isEmpty()) dialogBuilder.setTitle(builder.title);
        dialog = dialogBuilder.show();
        if (builder.mainColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.mainColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.mainColor);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Integer mainColor;
        private Date minDate, maxDate, defaultDate;
        private boolean displayHours = true;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) { this.title = title; return this; }

        public Builder mainColor(int color) { mainColor = color; return this; }

        public Builder minDateRange(Date date) { minDate = date; return this; }

        public Builder maxDateRange(Date date) { maxDate = date; return this; }

        public Builder displayHours(boolean display) { displayHours = display; return this; }

        public Builder defaultDate(Date date) { defaultDate = date; return this; }

        public Builder listener(Listener listener) { this.listener = listener; return this; }

        public void display() {
            new SingleDateAndTimePickerDialog(this).display();
        }
    }
}
