/*
 * Shows a horizontally scrolling row of cards for the records currently being served. Each card
 * shows its counter label above its token. LazyRow composes only the cards that are visible and
 * spaces them 8 dp apart.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import org.json.JSONObject

internal class ServingRowItem(private val serving: List<JSONObject>) {
    @Composable
operator fun invoke(scope: LazyItemScope) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Makes one card per record, in list order. An empty list gives an empty row with
                // no placeholder.
                items(serving) { p ->
                    Column(
                        Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color.White)
                            .border(1.dp, C.line, RoundedCornerShape(14.dp))
                            .padding(12.dp)
                    ) {
                        // The trailing space in both language labels separates the label from the
                        // counter value that follows it.
                        Text(
                            L("काउन्टर ", "Counter ") + N(p.s("counter")),
                            style = MaterialTheme.typography.labelSmall, color = C.muted
                        )
                        // The token string is shown exactly as read from the record, in a larger
                        // crimson style than the counter line.
                        Text(
                            p.s("token"),
                            style = MaterialTheme.typography.titleLarge, color = C.crimson
                        )
                    }
                }
            }
        }
}
