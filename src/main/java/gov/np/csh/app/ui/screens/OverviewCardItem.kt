package gov.np.csh.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gov.np.csh.app.ui.CCard
import org.json.JSONObject

/** Lazy list item that shows the overview summary in a card. */
internal class OverviewCardItem(private val overview: JSONObject) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item lambda's receiver arrives here as scope; this card never reads it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CCard {
            OverviewCardContent(overview)
        }
    }
}
