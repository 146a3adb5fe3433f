// Stand-in for com.codetroopers.betterpickers.calendardatepicker.MonthAdapter (betterpickers 3.1.0 is served but built
// on the support library, which is not): only its CalendarDay, a day of a date range (month 0-based).
package com.codetroopers.betterpickers.calendardatepicker;

import java.util.Calendar;

public class MonthAdapter {
    public static class CalendarDay {
        final int year, month, day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        long getDateInMillis() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTimeInMillis();
        }
    }
}
