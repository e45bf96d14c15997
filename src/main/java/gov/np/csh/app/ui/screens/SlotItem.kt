/*
 * Draws one tappable day card in the slot step and, on tap, stores that day on the BookDraft. When
 * a doctor is known, it also runs SlotPickAction. The card's colours and last line come from two
 * derived states: selected and open. Selected takes priority over open in every colour choice.
 * Only open cards accept taps, so pickSlot runs only for open days.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.b
import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import org.json.JSONObject

private fun pickSlot(book: BookDraft, doc: JSONObject, item: JSONObject) {
    // The day is stored first in every case, before any action can run.
    book.day = item
    // The doctor is stored with the day only when one is known, either on the draft or as a
    // non-empty "id" on doc. Otherwise (a diagnostic service) only the day is stored.
    val hasDoctor = book.doctor != null || doc.optString("id").isNotEmpty()
    // Builds the action and calls it at once through its invoke operator.
    if (hasDoctor) SlotPickAction(book, doc, item)()
}

// One day card in the slot step's day row.
@Composable
fun LazyItemScope.SlotItem(
    item: JSONObject,
    catKey: String,
    selDoc: Boolean,
    book: BookDraft,
    doc: JSONObject,
) {
    // catKey picks which value of item is read as the remaining count for this card.
    val left = item.i(catKey)
    // Both conditions are needed: with "open" set but left at 0, the card is not open and is shown
    // as Full.
    val open = item.b("open") && left > 0
    // Days are matched by their "ymd" string, not by object identity, and only when selDoc is
    // true.
    val selected = selDoc && book.day?.s("ymd") == item.s("ymd")
    // Clipping comes before background so the fill follows the rounded corners. A disabled
    // clickable makes full and closed cards ignore taps.
    Column(
        modifier = Modifier
            .width(78.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) C.navy else if (open) Color.White else C.navyFaint)
            .border(
                1.dp,
                if (selected) C.navy else if (open) C.line2 else C.line,
                RoundedCornerShape(12.dp),
            )
            .clickable(enabled = open) { pickSlot(book, doc, item) }
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            if (item.b("today")) L("आज", "Today") else dayName(item.s("ymd")),
            color = if (selected) Color.White else if (open) C.navy else C.faint,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            shortDate(item.s("ymd")),
            color = if (selected) Color.White else C.muted,
            style = MaterialTheme.typography.bodySmall,
        )
        // There are three outcomes: open shows the count plus "left", "open" set without seats
        // shows Full, and "open" unset shows Closed.
        Text(
            if (open) {
                N(left) + L(" खाली", " left")
            } else if (item.b("open")) {
                L("भरियो", "Full")
            } else {
                L("बन्द", "Closed")
            },
            color = if (selected) Color.White else if (open) C.good else C.faint,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
