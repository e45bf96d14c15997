/*
 * Draws one department's queue entry into the caller's column from values read off a JSON object
 * with i. The bar's share of the track depends on both this entry's waiting count and the max
 * passed in, so entries drawn with the same max can be compared by eye.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.i
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import org.json.JSONObject

/**
 * Live queue card content: department name with waiting count, a bar proportional to [max],
 * and an optional average wait line.
 */
internal class LiveQueueCardContent(
    private val x: JSONObject,
    private val max: Int
) {
    @Composable
    fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The name takes the leftover width through weight and is cut to one ellipsized line,
            // so the waiting count beside it stays whole.
            Text(
                text = deptName(x), style = MaterialTheme.typography.titleSmall,
                color = C.ink, modifier = Modifier.weight(1f),
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            Text(
                N(x.i("waiting")) + L(" पर्खँदै", " waiting"),
                style = MaterialTheme.typography.labelMedium, color = C.warn
            )
        }
        Spacer(Modifier.height(8.dp))
        // The outer box is the full-width faint track, and the inner box is the filled part.
        Box(
            Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(C.navyFaint)
        ) {
            // The fill fraction is waiting divided by max as floats; for example, 12 waiting with
            // max 48 gives 0.25, a quarter of the track.
            Box(
                Modifier.fillMaxWidth(x.i("waiting").toFloat() / max).height(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Brush.horizontalGradient(listOf(C.navy, C.crimson)))
            )
        }
        // Both checks are needed, since has rejects a missing key and isNull rejects an explicit
        // JSON null; either case skips the spacer and the wait line.
        if (x.has("avg_wait_min") && !x.isNull("avg_wait_min")) {
            Spacer(Modifier.height(6.dp))
            Text(
                L("औसत प्रतीक्षा ~", "Avg wait ~") +
                    N(x.i("avg_wait_min")) + L(" मिनेट", " min"),
                color = C.muted, style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
