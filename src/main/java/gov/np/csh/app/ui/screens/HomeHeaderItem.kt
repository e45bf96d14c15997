/*
 * Draws the home screen's top banner as a lazy-list item: a rounded gradient card with a greeting,
 * a headline and two tappable chips. Both chips act only on the shared AppState. The first sets
 * the current tab to BOOK, and the second pushes the Symptoms route. The banner keeps no state of
 * its own, so what happens next depends on how AppState reacts to those changes.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Route
import gov.np.csh.app.ui.Tab

@Composable
fun LazyItemScope.HomeHeaderItem(state: AppState) {
    // Clip comes before background so the gradient is cut to the 22dp rounded corners. Padding
    // comes last so it insets the content and does not shrink the card.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
            .background(Brush.linearGradient(listOf(C.navy, Color(0xFF1557C0))))
            .padding(20.dp)
    ) {
        Text(L("नमस्ते", "Namaste"), color = Color.White.copy(.85f), style = MaterialTheme.typography.titleMedium)
        Text(L("आजै OPD टोकन वा अपोइन्टमेन्ट लिनुहोस्", "Get an OPD token or appointment"), color = Color.White, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // Clip then background gives a rounded white chip. Clickable sits before padding, so
            // the whole padded chip takes taps, not just the text.
            Text(L("बुक गर्नुहोस्", "Book now"), color = C.navy, fontWeight = FontWeight.ExtraBold, modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(Color.White).clickable { state.tab = Tab.BOOK }.padding(horizontal = 18.dp, vertical = 10.dp))
            // This outlined chip uses a half-transparent white border instead of a fill. Its tap
            // pushes a route onto AppState rather than changing the tab.
            Text(L("लक्षण जाँच", "Check symptoms"), color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.clip(RoundedCornerShape(12.dp)).border(1.dp, Color.White.copy(.5f), RoundedCornerShape(12.dp)).clickable { state.push(Route.Symptoms) }.padding(horizontal = 16.dp, vertical = 10.dp))
        }
    }
}
