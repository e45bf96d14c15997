/*
 * Renders one doctor row for a lazy list from the doctor record at the given index in docs. Its
 * signature matches a lazy item content lambda taking the scope and the index. The row is a
 * rounded white box with a text column on the left and two pills on the right.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Pill
import org.json.JSONObject

/** Row for one doctor: name, room, waiting count and served/total count. */
internal class DocCardItem(private val docs: List<JSONObject>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within docs; an out-of-range index throws from the list lookup.
        val d = docs[index]
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)
                .border(1.dp, C.line, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all width left over after the pills, so a long name is
            // cut with an ellipsis on its single line instead of pushing the pills out of the row.
            Column(Modifier.weight(1f)) {
                Text(d.s("doctor"), style = MaterialTheme.typography.titleSmall, color = C.ink,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(L("कक्ष ", "Room ") + N(d.s("room")),
                    style = MaterialTheme.typography.labelSmall, color = C.muted)
            }
            Pill(N(d.i("waiting")) + L(" पर्खँदै", " waiting"), C.warn, C.warnBg)
            Spacer(Modifier.width(6.dp))
            // Each number goes through N on its own, with a plain slash between them; for example,
            // served 12 and total 30 yield N(12) + "/" + N(30).
            Pill(N(d.i("served")) + "/" + N(d.i("total")), C.good,
                C.goodBg)
        }
    }
}
