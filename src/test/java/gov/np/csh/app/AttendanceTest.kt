package gov.np.csh.app

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runSkikoComposeUiTest
import gov.np.csh.app.data.jo
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.LocalNe
import gov.np.csh.app.ui.screens.AttendanceCounts
import gov.np.csh.app.ui.screens.shiftAttendanceMonth
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    private fun label(m: YearMonth) = m.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + m.year

    @Test
    fun monthGridCountsLeavesAndRosterFollowTheStandIn() = app {
        staffSignIn("staff@csh.gov.np")
        ui.onNodeWithText("Attendance").performClick()
        val now = YearMonth.now()
        waitFor(label(now))
        val d = staffGet("/app/attendance?ym=$now")
        waitFor("Maya Tamang")
        val days = d.o("days")
        val names = mapOf("present" to "Present", "leave" to "Leave", "half_day" to "Half day",
            "absent" to "Absent", "holiday" to "Holiday")
        days.keys().forEach { k ->
            ui.onNodeWithContentDescription("${k.takeLast(2).toInt()} ${names[days.o(k).s("status")]}").assertExists()
        }
        val n = days.keys().asSequence().groupingBy { days.o(it).s("status") }.eachCount()
        assertEquals(listOf(n["present"] ?: 0, (n["leave"] ?: 0) + (n["half_day"] ?: 0), n["absent"] ?: 0).map { "$it" },
            stats("Present", "Leave", "Absent"))

        for (s in listOf("Approved", "Rejected", "Pending")) { scrollTo(s); waitFor(s) }
        scrollTo("Coming roster")
        waitFor(mapOf("morning" to "Morning", "evening" to "Evening", "night" to "Night", "off" to "Off")
            .getValue(d.list("roster")[0].s("shift")))

        // The arrows beside the month: forward until the year turns, then back across it.
        scrollTo(label(now))
        var m = now
        while (m.year == now.year) {
            ui.onNodeWithText(label(m)).performTouchInput { click(Offset(width + 30f, height / 2f)) }
            m = m.plusMonths(1)
            waitFor(label(m))
        }
        ui.onNodeWithText(label(m)).performTouchInput { click(Offset(-30f, height / 2f)) }
        waitFor(label(m.minusMonths(1)))
    }

    @Test
    fun monthSteppingCrossesTheYearBothWays() {
        val ym = mutableStateOf("2026-12")
        shiftAttendanceMonth(ym, 1)
        assertEquals("2027-01", ym.value)
        shiftAttendanceMonth(ym, -1)
        assertEquals("2026-12", ym.value)
        shiftAttendanceMonth(ym, -12)
        assertEquals("2025-12", ym.value)
    }

    @Test
    fun halfDaysCountAsLeaveAndHolidaysInNoTile() = runSkikoComposeUiTest {
        val st = listOf("present", "present", "half_day", "leave", "half_day", "holiday", "absent", "holiday", "holiday")
        val days = st.withIndex().associate { (i, s) -> "2026-12-0${i + 1}" to jo("status" to s) }
        setContent {
            CompositionLocalProvider(LocalNe provides false) {
                LazyColumn { item { with(AttendanceCounts(days)) { Content() } } }
            }
        }
        for ((value, label) in listOf("2" to "Present", "3" to "Leave", "1" to "Absent")) {
            onNodeWithText(label).assertExists()
            onNodeWithText(value).assertExists()
        }
    }
}
