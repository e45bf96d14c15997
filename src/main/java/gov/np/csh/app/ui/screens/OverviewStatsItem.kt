/*
 * Adds one item holding six stat tiles in two rows of three, each given an equal share of the row
 * width by weight(1f): token counts come from st, average wait from st, and the last two figures
 * from db.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import gov.np.csh.app.data.i
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.Stat

import org.json.JSONObject

fun LazyListScope.overviewStatsItem(st: JSONObject, db: JSONObject?) {
		val stats: @Composable LazyItemScope.() -> Unit = {
			Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
				Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
					Stat(N(st.i("total")), L("आजका टोकन", "Tokens today"), C.navy, Modifier.weight(1f))
					Stat(N(st.i("waiting")), L("पर्खँदै", "Waiting"), C.warn, Modifier.weight(1f))
					Stat(N(st.i("served")), L("सेवा पाए", "Served"), C.good, Modifier.weight(1f))
				}
				Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
					// A missing or JSON-null avg_wait shows a dash, so {"avg_wait": null} gives
					// "–", while 12 gives N(12) followed by the minute suffix.
					val waitValue = if (st.has("avg_wait") && !st.isNull("avg_wait")) N(st.i("avg_wait")) + L(" मि.", "m") else "–"
					Stat(waitValue, L("औसत प्रतीक्षा", "Avg wait"), C.crimson, Modifier.weight(1f))
					// While db is null this tile and the next show N(0), with a percent sign after
					// the second, so the row still has three tiles.
					Stat(N(if (db != null) db.i("civil_servants") else 0), L("निजामती", "Civil servants"), C.navy, Modifier.weight(1f))
					Stat(N(if (db != null) db.i("before8_pct") else 0) + "%", L("८ बजेअघि", "Before 8 AM"), C.muted, Modifier.weight(1f))
				}
			}
		}
		item(content = stats)
}
