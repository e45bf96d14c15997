/*
 * Adds a section heading for today's completed entries, with their count.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.SectionTitle

import org.json.JSONObject

fun LazyListScope.SeenTodayHeader(done: List<JSONObject>) {
    // The count is done.size passed through N, so an empty list still gets a heading.
    item { SectionTitle(L("सम्पन्न","Seen today") + " (${N(done.size)})") }
}
