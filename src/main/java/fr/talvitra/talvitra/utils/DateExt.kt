/*
 * Formats, parses and shifts dates, and rounds and formats numbers. Date.format turns a Pattern
 * into text with French or English names. Each Calendar helper clones its receiver, sets the date
 * fields, then calls toBeginningOfDay or toEndOfDay to fix the time, so the caller's Calendar is
 * left unchanged.
 */
package fr.talvitra.talvitra.utils

import android.icu.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A locale whose language is French gives French month and day names; any other locale falls back
 * to English, whatever the device default is.
 */
fun Date.format(pattern: Pattern = Pattern.appPattern,
                locale: Locale = Locale.getDefault(),
                timeZone: TimeZone = TimeZone.getDefault()): String {
    val locEn = Locale.ENGLISH
    var locToUse = locale

    if (locale.language == Locale.FRENCH.language || locale.language == Locale.FRANCE.language) {
        locToUse = Locale.FRENCH
    } else {
        locToUse = locEn
    }

    val format = SimpleDateFormat(pattern.value, locToUse)
    format.timeZone = timeZone
    return format.format(this)
}


fun Date.oneWeek(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.DATE, 7)
    return cal.time
}


fun Date.twoWeeks(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.DATE, 14)
    return cal.time
}


/**
 * Adding a month clamps the day of month, so one month after 31 January lands on the last day of
 * February.
 */
fun Date.oneMonth(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.MONTH, 1)
    return cal.time
}


fun Date.threeMonths(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.MONTH, 3)
    return cal.time
}


fun Date.sixMonths(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.MONTH, 6)
    return cal.time
}


fun Date.oneYear(): Date {
    val cal = Calendar.getInstance()
    val now = Date()
    cal.time = now
    cal.add(Calendar.YEAR, 1)
    return cal.time
}


fun Long.toDate(): Date {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    return cal.time
}

/**
 * Returns null instead of throwing when the text does not match the pattern; parsing uses the
 * default time zone.
 */
fun String.toDate(pattern: Pattern, locale: Locale = Locale.getDefault()): Date? {
    val format = SimpleDateFormat(pattern.value, locale)
    try {
        return format.parse(this)
    } catch (e: ParseException) {
        return null
    }
}


fun Calendar.toBeginningOfDay(): Calendar {
    val cal = this.clone() as Calendar
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal
}


/**
 * Sets the last millisecond of the day, so a range from toBeginningOfDay to this covers every
 * instant of that day.
 */
fun Calendar.toEndOfDay(): Calendar {
    val cal = this.clone() as Calendar
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 999)
    return cal
}


fun Calendar.toBeginningOfMonth(): Calendar {
    val newDate = this.clone() as Calendar
    newDate.set(Calendar.DAY_OF_MONTH, 1)
    return newDate.toBeginningOfDay()
}


/**
 * getActualMaximum gives the real length of the month, for example 29 for February in a leap year.
 */
fun Calendar.toEndOfMonth(): Calendar {
    val newDate = this.clone() as Calendar
    newDate.set(Calendar.DAY_OF_MONTH, newDate.getActualMaximum(Calendar.DAY_OF_MONTH))
    return newDate.toEndOfDay()
}


/**
 * set(year, month, day) leaves the time fields as they were; toBeginningOfDay then clears them.
 */
fun Calendar.toBeginningOfQuarter(): Calendar {
    val newDate = this.clone() as Calendar
    when (newDate.toQuarterInYear()) {
        1 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.JANUARY, 1)
        2 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.APRIL, 1)
        3 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.JULY, 1)
        4 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.OCTOBER, 1)
    }
    return newDate.toBeginningOfDay()
}


fun Calendar.toEndOfQuarter(): Calendar {
    val newDate = this.clone() as Calendar
    when (newDate.toQuarterInYear()) {
        1 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.MARCH, 31)
        2 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.JUNE, 30)
        3 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.SEPTEMBER, 30)
        4 -> newDate.set(newDate.get(Calendar.YEAR), Calendar.DECEMBER, 31)
    }
    return newDate.toEndOfDay()
}


fun Calendar.toBeginningOfYear(): Calendar {
    val newDate = this.clone() as Calendar
    newDate.set(Calendar.MONTH, Calendar.JANUARY)
    newDate.set(Calendar.DAY_OF_MONTH, 1)
    return newDate.toBeginningOfDay()
}


fun Calendar.toEndOfYear(): Calendar {
    val newDate = this.clone() as Calendar
    newDate.set(Calendar.MONTH, Calendar.DECEMBER)
    newDate.set(Calendar.DAY_OF_MONTH, 31)
    return newDate.toEndOfDay()
}


/**
 * MONTH is zero-based: May is 4, 4 / 3 = 1, plus 1 gives quarter 2; December is 11, giving quarter
 * 4.
 */
fun Calendar.toQuarterInYear(): Int {
    val newDate = this.clone() as Calendar
    return (newDate.get(Calendar.MONTH) / 3) + 1
}


fun Calendar.toFirstDateOfWeek(): Calendar {
    // work on a copy of this calendar
    val cal = this.clone() as Calendar
    // weeks start on Monday
    cal.firstDayOfWeek = Calendar.MONDAY

    // Calendar numbers Sunday as 1, so it is mapped to 8 to count as the last day of a
    // Monday-first week. Wednesday (4) moves by 2 - 4 = -2 days to Monday, and Sunday moves by 2 -
    // 8 = -6 days to the previous Monday.
    var dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    if (dayOfWeek == Calendar.SUNDAY) {
        dayOfWeek = 8
    }
    cal.add(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek - dayOfWeek)
    return cal.toBeginningOfDay()
}

fun Long.valueToDisplay() : String = Date(this).format()
fun Long.valueToDisplayDDMMYY() : String = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(Date(this))

/**
 * Shows at most two decimals and drops trailing zeros: 2.5 gives "2.5" and 3.0 gives "3".
 * Separators follow the default locale.
 */
fun Double.numberFormatedToString(): String = DecimalFormat("#.##").format(this)
fun Double.numberFormatedToStringOneDecimal(): String = DecimalFormat("#.#").format(this)

/**
 * With decimals = 2 the multiplier is 100, so 3.14159 becomes 314.159, rounds to 314 and divides
 * back to 3.14. Zero or negative decimals leave the multiplier at 1 and round to a whole number.
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return Math.round(this * multiplier) / multiplier
}

@JvmName("numberFormatedToStringOf")
fun numberFormatedToString(value: Double): String = value.numberFormatedToString()
@JvmName("numberFormatedToStringOneDecimalOf")
fun numberFormatedToStringOneDecimal(value: Double): String = value.numberFormatedToStringOneDecimal()
@JvmName("roundOf")
fun round(value: Double, decimals: Int): Double = value.round(decimals)

fun String.Companion.format(format: String, vararg args: Any?): String {
    return java.lang.String.format(format, *args)
}

/**
 * Kotlin's % on Double keeps the sign of the dividend: -7.5 with a divisor of 2.0 gives -1.5.
 */
fun Double.truncatingRemainder(devider: Double): Double {
    return  (this % devider)
}
