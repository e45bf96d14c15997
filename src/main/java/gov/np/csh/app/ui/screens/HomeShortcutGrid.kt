/*
 * Supplies a lazy-list item that lays out four shortcut tiles as a two-by-two grid, each wired to
 * the shared AppState it holds. Three tiles change state.tab, while the symptom tile calls
 * state.push with a route instead, so it navigates differently from the others. The scope
 * parameter is not used.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Psychology
import androidx.compose.material.icons.rounded.Queue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.IconTile
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Route
import gov.np.csh.app.ui.Tab

/**
 * Holds state only to write navigation into it from tile taps, and reads nothing from it while
 * composing.
 */
internal class HomeShortcutGrid(private val state: AppState) : @Composable (LazyItemScope) -> Unit {

@Composable
override fun invoke(scope: LazyItemScope) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                  // Each tile gets Modifier.weight(1f), so the two tiles in a row split its width
                  // equally after the 10 dp gap, and Alignment.Top keeps them top-aligned when
                  // their subtitles differ in height.
                  Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Unlike the other three tiles, this one pushes Route.Symptoms rather than
                    // switching tab.
                    IconTile(
                      Icons.Rounded.Psychology,
                      L("लक्षण जाँच", "Symptom checker"),
                      L("कुन विभाग जाने थाहा पाउनुहोस्", "Find the right department"),
                      C.crimson,
                      Modifier.weight(1f),
                    ) { state.push(Route.Symptoms) }
                    IconTile(
                      Icons.Rounded.MedicalServices,
                      L("चिकित्सक", "Doctors"),
                      L("प्रोफाइल, समय तालिका", "Profiles & schedules"),
                      C.navy,
                      Modifier.weight(1f),
                    ) { state.tab = Tab.DOCTORS }
                  }
                  Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Opens the same tab as the trailing action in HomeSectionHeader.
                    IconTile(
                      Icons.Rounded.Queue,
                      L("लाइभ कतार", "Live queue"),
                      L("अहिले कुन टोकन चल्दैछ", "Who is being seen now"),
                      C.good,
                      Modifier.weight(1f),
                    ) { state.tab = Tab.QUEUE }
                    IconTile(
                      Icons.Rounded.Folder,
                      L("मेरो रेकर्ड", "My records"),
                      L("बुकिङ र स्वास्थ्य विवरण", "Bookings & health history"),
                      C.warn,
                      Modifier.weight(1f),
                    ) { state.tab = Tab.ME }
                  }
                }
}
}
