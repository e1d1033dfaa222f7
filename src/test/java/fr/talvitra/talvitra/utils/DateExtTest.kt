package fr.talvitra.talvitra.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DateExtTest {
    private fun day(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply { clear(); set(year, month, day, 15, 30) }

    private fun Calendar.text() = time.format(Pattern.yyyyMMddhhmmss, Locale.ENGLISH, timeZone)

    @Test
    fun quartersAndMonthsSpanWholeDays() {
        val may = day(2024, Calendar.MAY, 14)
        assertEquals(2, may.toQuarterInYear())
        assertEquals("2024-04-01 00:00:00", may.toBeginningOfQuarter().text())
        assertEquals("2024-06-30 23:59:59", may.toEndOfQuarter().text())
        assertEquals("2024-02-29 23:59:59", day(2024, Calendar.FEBRUARY, 3).toEndOfMonth().text())
        assertEquals("2024-01-01 00:00:00", may.toBeginningOfYear().text())
    }

    @Test
    fun weeksStartOnMonday() {
        assertEquals("2024-05-13 00:00:00", day(2024, Calendar.MAY, 19).toFirstDateOfWeek().text())
        assertEquals("2024-05-13 00:00:00", day(2024, Calendar.MAY, 15).toFirstDateOfWeek().text())
    }

    @Test
    fun formatKeepsFrenchAndFallsBackToEnglish() {
        val date = day(2024, Calendar.MAY, 14).time
        val zone = TimeZone.getDefault()
        assertEquals("14 mai 2024", date.format(Pattern.appPattern, Locale.FRANCE, zone))
        assertEquals("14 May 2024", date.format(Pattern.appPattern, Locale.GERMANY, zone))
        assertNull("not a date".toDate(Pattern.ddMMyyyy))
    }

    @Test
    fun numbersRoundAndDropTrailingZeros() {
        assertEquals(1.23, 1.234.round(2), 0.0)
        assertEquals(2.0, 1.5.round(0), 0.0)
        assertEquals("3", 3.0.numberFormatedToString())
        assertEquals("2.5", 2.5.numberFormatedToString())
        assertEquals(-1.5, (-7.5).truncatingRemainder(2.0), 0.0)
    }
}
