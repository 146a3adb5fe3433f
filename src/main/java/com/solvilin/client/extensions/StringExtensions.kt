/*
 * Formats numbers, GMT offsets, dates, prices and initials as display strings. The date converters
 * parse text as wall-clock time in a named source zone and then re-format it in the device's
 * default zone. They do this with one SimpleDateFormat, swapping its pattern and zone between the
 * parse and the format. getPriceText reads the currency symbol and cached site-details JSON from
 * default preferences, so both must be stored before it is called.
 */
package com.solvilin.client.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.helpers.PreferenceHelper
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun decimalTwoPoint(numericValue: Double): String {
    return "%.2f".format(numericValue)
}

fun getGmtOffSetString(offsetMillis : Int) : String {

    // Integer division truncates toward zero. For example, -19800000 ms gives -330 minutes, which
    // becomes sign '-' and 330, printed as "GMT-05:30". Any offset under one minute, positive or
    // negative, prints as "GMT+00:00".
    var offset = offsetMillis / 60000
    var sign : Char
    if (offset >= 0 ) {
        sign = '+'
    } else {
        sign = '-'
        offset = -offset
    }

    return String.format("GMT%c%02d:%02d", sign, offset / 60 , offset % 60)
}

fun String.convertDateLocalTime(format: String, timeZone : String) : String {
    // Input must put the AM/PM marker directly after the minutes with no space, or parse throws
    // ParseException.
    var formatter = SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US)
    formatter.timeZone = TimeZone.getTimeZone(timeZone)
    // The parsed Date is an absolute instant, so switching the zone before format shifts the
    // printed clock time to the device's local time.
    val date = formatter.parse(this)
    formatter.applyPattern(format)
    formatter.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
    return formatter.format(date)

}

/**
 * Same conversion as above, except the caller supplies the source pattern as well as the target
 * one.
 */
@Throws(ParseException::class)
fun String.convertDateLocalTime(fromDateFormat : String, toDateFormat: String, timeZone : String) : String {
    var formatter = SimpleDateFormat(fromDateFormat, Locale.US)
    formatter.timeZone = TimeZone.getTimeZone(timeZone)
    val date = formatter.parse(this)
    formatter.applyPattern(toDateFormat)
    formatter.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
    return formatter.format(date)

}

fun String.convertDateLocalTimeHome(format: String, timeZone : String) : String {
    // This differs from convertDateLocalTime only in expecting a space before the AM/PM marker.
    var formatter = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US)
    formatter.timeZone = TimeZone.getTimeZone(timeZone)
    val date = formatter.parse(this)
    formatter.applyPattern(format)
    formatter.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
    return formatter.format(date)

}
fun getPriceText(price:Double):String{
    val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
    // Both values come from default preferences under these keys and are read on every call.
    val currencySymbol = preference.getString("currencySymbol",null)
    val site_details_response = preference.getString("siteDetailsResponse",null)
    val type = object : TypeToken<SiteDetailsInfo>() {}.type
    val dashboard = Gson().fromJson<Any>(site_details_response,type) as SiteDetailsInfo
    // With decimalFormat set, two decimals are always shown; otherwise up to two are shown and
    // trailing zeros are dropped.
    if (dashboard.decimalFormat){
        if (price == 0.0 || price.toString() == "0"){
            val amount = "%.2f".format(price)
            return "$currencySymbol $amount"
        }
        val formatter = DecimalFormat("#,###,##0.00");
        // CEILING rounds toward positive infinity, so 1.231 gives "1.24". In this branch 1234.5
        // gives "1,234.50", while the other branch gives "1,234.5".
        formatter.roundingMode = RoundingMode.CEILING
        val amount = formatter.format(price)
        return "$currencySymbol $amount"
    }else {
        val formatter = DecimalFormat("#,###,###.##");
        formatter.roundingMode = RoundingMode.CEILING
        val amount = formatter.format(price)
        return "$currencySymbol $amount"
    }


}


fun String.getAcronyms(): String {
    val acronyms = java.lang.StringBuilder()
    // Repeated spaces split into empty words, which the isNotEmpty check skips, so "new  york"
    // gives "NY".
    val words = this.split(" ")
    for (word in words) {
        if (word.isNotEmpty()) acronyms.append(word[0].toString().capitalize())
    }
    return acronyms.toString()
}

fun String.getInstructorShortName(): String{
    // Only the first two space-separated words count, so "jane doe smith" gives "JD". take(1) on
    // an empty word yields "", so " jane" gives "J" without throwing.
    val firstName = this.split(" ")[0]
    val lastName = this.split(" ").getOrElse(1) { "" }

  return firstName.take(1).capitalize()+lastName.take(1).capitalize()
}
fun getUserShortName(firstName:String,lastName:String):String{
    var name = ""
    // Returns an empty string when both names are empty.
    if (firstName.isNotEmpty() && lastName.isNotEmpty() ){
        name = "" + firstName[0].toString().capitalize()+lastName[0].toString().capitalize()
    }else if (firstName.isNotEmpty() && lastName.isEmpty()){
        name = "" + firstName[0].toString().capitalize()
    }else if (firstName.isEmpty() && lastName.isNotEmpty()){
        name = "" + lastName[0].toString().capitalize()
    }

  return name
}

/**
 * The wrapper would otherwise compile to the same static JVM signature as the top-level function,
 * so these annotations give Java callers distinct names.
 */
@JvmName("getGmtOffSetStringExt")
fun Int.getGmtOffSetString(): String = getGmtOffSetString(this)

@JvmName("convertDateLocalTimeHomeOf")
fun convertDateLocalTimeHome(date: String, format: String, timeZone: String): String =
    date.convertDateLocalTimeHome(format, timeZone)

@JvmName("getPriceTextExt")
fun Double.getPriceText(): String = getPriceText(this)

@JvmName("getAcronymsOf")
fun getAcronyms(text: String): String = text.getAcronyms()
