/*
 * Holds the booking form's fields as Compose snapshot state, so composables reading a field
 * recompose when a screen assigns it.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONObject

/** Holds the in-progress booking selections. */
class BookDraft {
    var category by mutableStateOf("general")
    var name by mutableStateOf("")
    /**
     * Stored as raw text like the name field; the empty string marks a value not yet entered.
     */
    var age by mutableStateOf("")
    var sex by mutableStateOf("")
    var member by mutableStateOf("Self")
    var pis by mutableStateOf("")
    var father by mutableStateOf("")

    // PIS lookup state.
    var pisInfo by mutableStateOf<JSONObject?>(null)
    /**
     * Int-specialised state avoids boxing; starts at 0.
     */
    var pisMember by mutableIntStateOf(0)
    var pisToken by mutableStateOf<String?>(null)
    var needFather by mutableStateOf(false)

    /**
     * These stay null until chosen; only assigning a new JSONObject notifies Compose, and editing
     * keys in place does not.
     */
    var dept by mutableStateOf<JSONObject?>(null)
    var diag by mutableStateOf<JSONObject?>(null)
    var doctor by mutableStateOf<JSONObject?>(null)
    var day by mutableStateOf<JSONObject?>(null)
    var result by mutableStateOf<JSONObject?>(null)
    var pay by mutableStateOf<JSONObject?>(null)
}
