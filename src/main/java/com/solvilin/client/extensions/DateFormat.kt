/*
 * Named date and time patterns for SimpleDateFormat and DateTimeFormatter, read through value; the
 * date helpers use DateFormat2 (yyyy-MM-dd) and TimeFormat1 (HH:mm:ss). Lowercase hh is 12-hour
 * and needs an a marker to be unambiguous.
 */
package com.solvilin.client.extensions

enum class DateFormat(val value: String) {
    TimeFormat1("HH:mm:ss"), //24 - hr format
    TimeFormat2("h:mma"), //12 - hr format
    TimeFormat3("hh:mm a"), //12 - hr format
    TimeFormat4("h:mm a"),
    TimeFormat5("HH:mm"),   // HH is 24 hrs format and hh for 12 hr format.

    DateFormat1("dd/MM/yyyy"),
    DateFormat2("yyyy-MM-dd"),
    DateFormat3("d MMM yyyy"),
    DateFormat4("MMM d, yyyy"),
    DateFormat5("MMM d"),
    DateFormat6("EEEE, MMM dd"),
    DateFormat7("EEEE, MMMM dd"),
    DateFormat11("EEEE, MMM d"),
    DateFormat14("EEEE, dd MMM"),
    DateFormat12("h:mm a, MMM d"),
    DateFormat13("yyyy-MM-dd HH:mm:ss"),
    DateFormat18("d MMM"),
    DateFormat19("MMM dd"),
    DateFormat20("MMM dd, yyyy"),
    DateFormat21("yyyy"),
    DateFormat22("d MMM yy"),
    DateFormat23("EEEE"),
    CalendarDateFormat("yyyy-MM-dd hh:mm a")
}
