package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.Empty
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.SectionTitle
import gov.np.csh.app.ui.useLoad
import gov.np.csh.app.ui.monthsNe
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import org.json.JSONObject

/**
 * The Attendance tab of every staff role: whose record it is, the month (arrows change it), the
 * days coloured by status with their counts, the member's leaves and the coming roster.
 */
@Composable
fun AttendanceScreen(state: AppState) {
    // Starts at the current month, as yyyy-MM.
    val ym = remember { mutableStateOf(YearMonth.now().toString()) }
    val att = useLoad(ym.value, state.staffJwt) {
        Api.get("/app/attendance?ym=" + ym.value, state.staffJwt)
    }
    val d = att.data
    Page(state, title = L("हाजिरी", "Attendance"), loading = att.loading, onRefresh = { att.reload() }) {
        if (d == null || att.error != null) {
            item { with(AttendanceLoadingItem(att)) { Content() } }
            return@Page
        }
        item { with(AttendanceCard(d.o("employee"))) { Content() } }
        item { with(MonthNavigator(ym)) { Content() } }
        // Only the shown month's days, so an answer still loading for the last month counts none.
        val all = d.o("days")
        val days = all.keys().asSequence().filter { it.startsWith(ym.value + "-") }
            .associateWith { all.o(it) }
        item { AttendanceMonthItem(days, ym)(this) }
        item { with(AttendanceCounts(days)) { Content() } }
        val leaves = d.list("leaves")
        item { SectionTitle(L("बिदा", "Leave")) }
        if (leaves.isEmpty()) item { Empty(L("कुनै बिदा छैन।", "No leave taken.")) }
        items(leaves.size) { i -> AttendanceLeaveItem(leaves, i) }
        val roster = d.list("roster")
        item { SectionTitle(L("आगामी रोस्टर", "Coming roster")) }
        if (roster.isEmpty()) item { Empty(L("रोस्टर छैन।", "No roster yet.")) }
        else item { AttendanceRosterItem(roster)(this) }
    }
}

/** Moves ym ("yyyy-MM") by delta months; the year follows, so December + 1 is January. */
fun shiftAttendanceMonth(ym: MutableState<String>, delta: Int) {
    ym.value = YearMonth.parse(ym.value).plusMonths(delta.toLong()).toString()
}

/** "2026-12" -> "December 2026" (the Nepali month name and numerals in ne). */
@Composable
fun monthLabel(ym: String): String {
    val m = YearMonth.parse(ym)
    return L("${monthsNe[m.monthValue - 1]} ${m.year}",
        "${m.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)} ${m.year}")
}

/** A roster shift's name; an unknown shift shows as it came. */
@Composable
fun shiftLabel(shift: String): String = when (shift) {
    "morning" -> L("बिहान", "Morning")
    "evening" -> L("साँझ", "Evening")
    "night" -> L("रात्रि", "Night")
    "off" -> L("बिदा", "Off")
    else -> shift
}

/**
 * The month's days in weeks from Sunday, each coloured by its status in days (keyed yyyy-MM-dd);
 * a day with no status stays plain. A key of the colours follows the grid.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MonthGrid(ym: String, days: Map<String, JSONObject>) {
    val month = YearMonth.parse(ym)
    // DayOfWeek counts Monday as 1 and Sunday as 7, so % 7 gives the blanks before the 1st.
    val blanks = month.atDay(1).dayOfWeek.value % 7
    val cells = List(blanks) { 0 } + (1..month.lengthOfMonth())
    val week = listOf("आइत" to "Sun", "सोम" to "Mon", "मङ्गल" to "Tue", "बुध" to "Wed",
        "बिही" to "Thu", "शुक्र" to "Fri", "शनि" to "Sat")
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for ((ne, en) in week) {
                Text(L(ne, en), Modifier.weight(1f), color = C.faint, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall)
            }
        }
        for (row in cells.chunked(7)) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (day in row) {
                    if (day == 0) { Spacer(Modifier.weight(1f)); continue }
                    val status = days["$ym-" + day.toString().padStart(2, '0')]?.s("status").orEmpty()
                    val (fg, bg, edge) = dayColours(status)
                    val label = statusLabel(status)
                    val said = if (label.isBlank()) N(day) else "${N(day)} $label"
                    // The status is also read out, so it is not told by colour alone.
                    Box(
                        Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(8.dp))
                            .background(bg).border(1.dp, edge, RoundedCornerShape(8.dp))
                            .semantics(mergeDescendants = true) {
                                contentDescription = said
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text(N(day), color = fg, style = MaterialTheme.typography.labelLarge) }
                }
                // The last week is padded so its days keep the column width.
                repeat(7 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        Spacer(Modifier.size(4.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            for (st in listOf("present", "half_day", "leave", "absent", "holiday")) {
                val (_, bg, edge) = dayColours(st)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(10.dp).clip(RoundedCornerShape(3.dp)).background(bg)
                        .border(1.dp, edge, RoundedCornerShape(3.dp)))
                    Spacer(Modifier.width(4.dp))
                    Text(statusLabel(st), color = C.muted, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

// Text, fill and edge of a day by status. A half day is the leave colour as an outline.
private fun dayColours(status: String): Triple<Color, Color, Color> = when (status) {
    "present" -> Triple(C.good, C.goodBg, C.goodBg)
    "leave" -> Triple(C.warn, C.warnBg, C.warnBg)
    "half_day" -> Triple(C.warn, C.card, C.warn)
    "absent" -> Triple(C.bad, C.badBg, C.badBg)
    "holiday" -> Triple(C.navy, C.navyFaint, C.navyFaint)
    else -> Triple(C.ink, C.card, C.line)
}

@Composable
private fun statusLabel(status: String): String = when (status) {
    "present" -> L("उपस्थित", "Present")
    "half_day" -> L("आधा दिन", "Half day")
    "leave" -> L("बिदा", "Leave")
    "absent" -> L("अनुपस्थित", "Absent")
    "holiday" -> L("सार्वजनिक बिदा", "Holiday")
    else -> ""
}

