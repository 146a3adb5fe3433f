/*
 * Date and time helpers that format, parse, shift and compare calendar values, mixing ThreeTen
 * LocalDate/LocalDateTime with java.text SimpleDateFormat and Calendar. Each parser builds its own
 * SimpleDateFormat with Locale.US per call, so no formatter state is shared between calls. The
 * String conversion extensions catch ParseException and return an empty string, while the plain
 * getters let it propagate to the caller. Timezone helpers parse in a named zone and reformat in
 * the device default zone. The @JvmName wrappers at the end expose the extensions as ordinary
 * functions with distinct JVM names.
 */
package com.solvilin.client.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.WeekFields

/**
 * Today's date in the device zone as yyyy-MM-dd via DateFormat2; the pattern drops the time part
 * of LocalDateTime.
 */
fun currentDate(): String {
    return LocalDateTime.now().format(
        DateTimeFormatter.ofPattern(
            DateFormat.DateFormat2.value
        )
    )
}

/**
 * Adding months clamps the day to the target month's length, so the 31st can land on the 30th.
 */
fun getNextSixMonthsDate(): String {
    return LocalDateTime.now().plus(6, ChronoUnit.MONTHS).format(
        DateTimeFormatter.ofPattern(
            DateFormat.DateFormat2.value
        )
    )
}

/**
 * Uses LocalDate, so only the calendar day moves, and month and year roll over as needed.
 */
fun tomorrowDate(): String {
    return LocalDate.now().plus(1, ChronoUnit.DAYS).format(
        DateTimeFormatter.ofPattern(
            DateFormat.DateFormat2.value
        )
    )
}

@Throws(ParseException::class)
fun getPreviousDateFromADate(dateString: String): String {
    val cal = Calendar.getInstance()
    val sdf = SimpleDateFormat(
        DateFormat.DateFormat2.value, Locale.US
    )
    // Input must match yyyy-MM-dd, otherwise parse throws ParseException, which the annotation
    // declares for Java callers.
    cal.time = sdf.parse(dateString)
    // Calendar.add rolls month and year, so the first of a month gives the last day of the
    // previous month.
    cal.add(Calendar.DATE, -1)

    return sdf.format(cal.time)
}

@Throws(ParseException::class)
fun getCurrentDate(format: String): Date? {
    val targetFormat = SimpleDateFormat(format, Locale.US)
    val c = Calendar.getInstance()
    // Formatting then reparsing drops every field the pattern lacks, so with yyyy-MM-dd the result
    // is midnight today in the default zone.
    return targetFormat.parse(targetFormat.format(c.time))
}

@Throws(ParseException::class)
fun getNextDateFromADate(dateString: String): String {
    val cal = Calendar.getInstance()
    val sdf = SimpleDateFormat(
        DateFormat.DateFormat2.value, Locale.US
    )
    cal.time = sdf.parse(dateString)
    // Same steps as getPreviousDateFromADate but one day forward, so a month's last day rolls into
    // the next month.
    cal.add(Calendar.DATE, 1)

    return sdf.format(cal.time)
}

fun getPreviousDate(days: Long): String {
    val weekDate = LocalDateTime.now().minusDays(days)
    // LocalDateTime.toString is ISO text, so the part before 'T' is yyyy-MM-dd; days = 0 gives
    // today and a negative value moves forward.
    return weekDate.toString().substringBefore("T")
}

fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    // The locale decides the first day, e.g. SUNDAY for Locale.US and MONDAY for many European
    // locales.
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    var daysOfWeek = DayOfWeek.values()
    // Order `daysOfWeek` array so that firstDayOfWeek is at index 0.
    if (firstDayOfWeek != DayOfWeek.MONDAY) {
        // Rotate
        val rhs = daysOfWeek.sliceArray(firstDayOfWeek.ordinal..daysOfWeek.indices.last)
        // DayOfWeek.values() runs MONDAY..SUNDAY, so for SUNDAY (ordinal 6) rhs is [SUNDAY], lhs
        // is MONDAY..SATURDAY, and SUNDAY ends up first.
        val lhs = daysOfWeek.sliceArray(0 until firstDayOfWeek.ordinal)
        daysOfWeek = rhs + lhs
    }
    return daysOfWeek
}

@Throws(ParseException::class)
fun getTime(dateString: String?): Date {
    val targetFormat = SimpleDateFormat(
        DateFormat.TimeFormat1.value, Locale.US
    )
    // Only HH:mm:ss is read, so the date part of the result falls back to the epoch day in the
    // default zone.
    return targetFormat.parse(dateString)
}

@Throws(ParseException::class)
fun getDate(dateString: String?, format: String): Date {
    val targetFormat = SimpleDateFormat(format, Locale.US)
    return targetFormat.parse(dateString)
}

/**
 * Reformats between two SimpleDateFormat patterns, e.g. dd/MM/yyyy to yyyy-MM-dd; a ParseException
 * yields "", so callers must treat an empty result as failure.
 */
fun String.convertDate(fromDateFormat: String, toDateFormat: String): String {
    val inputFormat = SimpleDateFormat(fromDateFormat, Locale.US)
    val outputFormat = SimpleDateFormat(toDateFormat, Locale.US)
    return try {

        outputFormat.format(inputFormat.parse(this))
    } catch (e: ParseException) {
        e.printStackTrace()

        ""

    }
}

fun String.convertTime(fromTimeFormat: String, toTimeFormat: String): String {
    val timeFormat = SimpleDateFormat(fromTimeFormat, Locale.US)
    val tF = SimpleDateFormat(toTimeFormat, Locale.US)
    return try {

        // The output is lowercased, so with h:mm a an input of 14:05 comes out as "2:05 pm".
        tF.format(timeFormat.parse(this)).lowercase(Locale.getDefault())
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}


fun String.convertCalendarTimeToAmFormat(): String {
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    return try {
        val _24HourDt = timeFormat.parse(this)
        // The same formatter is reused: applyPattern switches it from 24-hour input to 12-hour
        // output, so "14:05:00" gives "2:05 PM".
        timeFormat.applyPattern("h:mm a")
        timeFormat.format(_24HourDt)
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

// date format : yyyy-MM-dd
fun dateDifferenceInDays(startdate: String, enddate: String): Long {

    // LocalDate.parse accepts only ISO yyyy-MM-dd and throws DateTimeParseException otherwise.
    val date1 = LocalDate.parse(startdate)
    val date2 = LocalDate.parse(enddate)

    // The result is negative when enddate precedes startdate and 0 for equal dates.
    return ChronoUnit.DAYS.between(date1, date2)
}

fun calculateStartTimeDiff(eventStartTime: String, siteDetailTimezone: String): Long {

    val targetFormat = SimpleDateFormat(
        "yyyy-MM-dd hh:mm a", Locale.US
    )
    // The event string and the current time are both read in the site's zone; TimeZone.getTimeZone
    // falls back to GMT for an unknown ID.
    targetFormat.timeZone = TimeZone.getTimeZone(siteDetailTimezone)
    val dateObj = targetFormat.parse(eventStartTime)
    // Formatting now and parsing it back truncates to the minute in the site's zone, so the
    // difference below is in whole minutes.
    val currentTimeInLocal = targetFormat.parse(targetFormat.format(Date())) as Date

    // Only future events count: with the event at 10:30 and now at 10:05, the diff is 1,500,000
    // ms, which divides to 25; equal or past times return 0.
    if (currentTimeInLocal < dateObj) {
        val diff: Long = dateObj.time - currentTimeInLocal.time
        val minuteMultiplier = 60 * 1000L
        val remainder = diff % minuteMultiplier
        return diff / minuteMultiplier
    }
    return 0
}

/**
 * Months are fixed at 30 days and only the largest nonzero unit is reported, e.g. 45 days gives "1
 * mon" and 2 days 5 hours gives "2 d".
 */
fun getTimeAgoSinceNow(currentDate: Date, databaseDate: Date): String {

// get time difference in milliseconds
    val milliseconds = currentDate.time - databaseDate.time
    val minute = 60 * 1000L
    val hour = 60 * minute
    val day = 24 * hour
    val month = 30 * day

    val monthsAgo = milliseconds / month
    val daysAgo = milliseconds % month / day
    val hoursAgo = milliseconds % month % day / hour
    val minutesAgo = milliseconds % month % day % hour / minute
    val secondsAgo = milliseconds % month % day % hour % minute / 1000

    // Gaps under one second, and a databaseDate after currentDate (negative parts), fall through
    // to "a moment ago".
    return when {
        monthsAgo.toInt() > 0 -> "$monthsAgo mon"
        daysAgo.toInt() > 0 -> "$daysAgo d"
        hoursAgo.toInt() > 0 -> "$hoursAgo h"
        minutesAgo.toInt() > 0 -> "$minutesAgo m"
        secondsAgo.toInt() > 0 -> "$secondsAgo s"
        else -> "a moment ago"
    }
}

/**
 * Reads the string as wall time in timeZone and rewrites it in the device zone; the single
 * formatter is switched to the new pattern and zone only after parsing, so the order of steps
 * matters.
 */
fun String.serverToLocal(fromFormat: String, toFormat: String, timeZone: String): String {
    val utcFormat = SimpleDateFormat(fromFormat, Locale.US)
    utcFormat.timeZone = TimeZone.getTimeZone(timeZone)
    return try {
        val utcDate = utcFormat.parse(this)
        utcFormat.applyPattern(toFormat)
        // For example, 10:00 read in UTC becomes 15:30 on a device in a UTC+05:30 zone.
        utcFormat.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
        utcFormat.format(utcDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}
//convert endTime according to current TimeZone
fun String.convertEndTimeByCurrentTimeZone(
    fromFormat: String,
    toFormat: String,
    timeZone: String
): String {
    // Follows the same parse-in-zone, format-in-default steps as serverToLocal and returns "" on a
    // parse failure.
    val utcFormat = SimpleDateFormat(fromFormat, Locale.US)
    utcFormat.timeZone = TimeZone.getTimeZone(timeZone)
    return try {
        val utcDate = utcFormat.parse(this)
        utcFormat.applyPattern(toFormat)
        utcFormat.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
        utcFormat.format(utcDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Only MM/dd/yyyy and dd/MM/yyyy are handled; any other format returns false.
 */
fun isDateValid(typeDate: String, format: String): Boolean {
    var day: List<String>

    if (format == "MM/dd/yyyy") {
        day = typeDate.split("/")

        if (day.size == 3) {
            val month = day[0]
            val date = day[1]
            val year = day[2]

            // isRealDate rejects non-numeric parts and impossible dates such as month 13 or
            // February 30.
            if (!isRealDate(year, month, date)) return false
            // The loops then accept only a two-digit month 01..12 and day 01..31, so a month
            // written as 1 instead of 01 fails; the year is checked only by isRealDate.
            for (m in 1..12) {
                if (m in 1..9) {
                    if (("0$m") == month) {
                        for (d in 1..31) {
                            if (d in 1..9) {
                                if ("0$d" == date) {
                                    return true
                                }
                            } else {
                                if (d.toString() == date) {
                                    return true
                                }
                            }
                        }
                    }
                } else {
                    if (m.toString() == month) {

                        for (d in 1..31) {
                            if (d in 1..9) {
                                if ("0$d" == date) {
                                    return true
                                }
                            } else {
                                if (d.toString() == date) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }

        return false

    } else if (format == "dd/MM/yyyy") {
        day = typeDate.split("/")
        if (day.size == 3) {
            val month = day[0]
            val date = day[1]
            val year = day[2]

            // Here `month` holds the first part (the day) and `date` holds the second (the month),
            // hence the swapped arguments.
            if (!isRealDate(year, date, month)) return false
            // Same two-digit checks as above, with `date` matched against 01..12 and `month`
            // against 01..31.
            for (m in 1..12) {
                if (m in 1..9) {
                    if (("0$m") == date) {
                        for (d in 1..31) {
                            if (d in 1..9) {
                                if ("0$d" == month) {
                                    return true
                                }
                            } else {
                                if (d.toString() == month) {
                                    return true
                                }
                            }
                        }
                    }
                } else {
                    if (m.toString() == date) {
                        for (d in 1..31) {
                            if (d in 1..9) {
                                if ("0$d" == month) {
                                    return true
                                }
                            } else {
                                if (d.toString() == month) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }

        }
        return false
    }
    return false
}

/**
 * Any exception, whether from toInt or from LocalDate.of, yields false.
 */
private fun isRealDate(year: String, month: String, date: String): Boolean =
    try {
        LocalDate.of(year.toInt(), month.toInt(), date.toInt())
        true
    } catch (e: Exception) {
        false
    }

/**
 * JvmName is needed because the extension String.convertDate compiles to the same
 * convertDate(String, String, String) signature as this function.
 */
@JvmName("convertDateOf")
fun convertDate(date: String, fromDateFormat: String, toDateFormat: String): String =
    date.convertDate(fromDateFormat, toDateFormat)

/**
 * Renamed on the JVM to avoid the same signature clash with String.convertTime.
 */
@JvmName("convertTimeOf")
fun convertTime(time: String, fromTimeFormat: String, toTimeFormat: String): String =
    time.convertTime(fromTimeFormat, toTimeFormat)

@JvmName("serverToLocalOf")
fun serverToLocal(date: String, fromFormat: String, toFormat: String, timeZone: String): String =
    date.serverToLocal(fromFormat, toFormat, timeZone)

/**
 * String.getDate and getDate(String?, String) share a JVM signature, hence the distinct name.
 */
@JvmName("getDateExt")
fun String.getDate(format: String): Date = getDate(this, format)

/**
 * Renamed on the JVM because it clashes with the two-string dateDifferenceInDays.
 */
@JvmName("dateDifferenceInDaysExt")
fun String.dateDifferenceInDays(enddate: String): Long = dateDifferenceInDays(this, enddate)

@JvmName("calculateStartTimeDiffExt")
fun String.calculateStartTimeDiff(siteDetailTimezone: String): Long = calculateStartTimeDiff(this, siteDetailTimezone)
