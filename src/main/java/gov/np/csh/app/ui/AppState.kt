package gov.np.csh.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import gov.np.csh.app.data.Store
import gov.np.csh.app.data.s
import org.json.JSONObject

/** App-wide state: session, language, staff role and tab routing. Persistence via Store. */
class AppState(val store: Store) {
    var ne by mutableStateOf(store.flag("lang", "ne") == "ne")      // default: Nepali

    // patient
    var ptSession by mutableStateOf<String?>(store.get("pt_session"))
    var ptMobile by mutableStateOf<String?>(store.get("pt_mobile"))
    var ptSessionExp by mutableStateOf(store.get("pt_exp") ?: "")
    // staff
    var staffJwt by mutableStateOf<String?>(store.get("staff_jwt"))
    /**
     * A stored profile that fails to parse becomes null instead of throwing.
     */
    var staffMe by mutableStateOf<JSONObject?>(store.get("staff_me")?.let { runCatching { JSONObject(it) }.getOrNull() })

    // active context
    var mode by mutableStateOf(store.flag("mode", "patient"))        // "patient" | "staff"
    var previewRole by mutableStateOf(store.flag("preview_role", ""))
    var myDoctorId by mutableIntStateOf(store.flag("doc_id", "0").toIntOrNull() ?: 0)

    // tab + navigation stack
    var tab by mutableStateOf(Tab.HOME)
    val stack = mutableStateListOf<Route>()
    var toast by mutableStateOf<String?>(null)
    var refreshBookings by mutableIntStateOf(0)

    fun push(r: Route) { stack.add(r) }
    /**
     * Returns false on an empty stack so the caller can handle back itself.
     */
    fun pop(): Boolean { if (stack.isNotEmpty()) { stack.removeAt(stack.lastIndex); return true }; return false }

    /** Picks the text for the active language outside composition, e.g. in click handlers. */
    fun tx(ne: String, en: String) = if (this.ne) ne else en

    fun setLang(neOn: Boolean) { ne = neOn; store.setFlag("lang", if (neOn) "ne" else "en") }
    fun grant(pid: String) = store.get("grant_$pid")
    fun setGrant(pid: String, g: String?) = store.put("grant_$pid", g)

    fun signInPatient(session: String, mobile: String, exp: String = "") {
        ptSession = session; ptMobile = mobile; ptSessionExp = exp
        store.put("pt_session", session); store.put("pt_mobile", mobile); store.put("pt_exp", exp)
    }

    fun signOutPatient() {
        ptSession = null; ptMobile = null; ptSessionExp = ""
        store.put("pt_session", null); store.put("pt_mobile", null); store.put("pt_exp", null)
    }

    fun signInStaff(jwt: String, me: JSONObject) {
        staffJwt = jwt; staffMe = me
        store.put("staff_jwt", jwt); store.put("staff_me", me.toString())
        switchMode("staff")
    }

    fun signOutStaff() {
        staffJwt = null; staffMe = null
        store.put("staff_jwt", null); store.put("staff_me", null)
        // Cleared first so a later management sign-in does not start in a stale preview role.
        setPreview("")
        switchMode("patient")
    }

    fun switchMode(m: String) {
        // Clearing the stack keeps back from returning to a screen of the other mode.
        mode = m; store.setFlag("mode", m); stack.clear()
        tab = if (m == "staff") Tab.S_MAIN else Tab.HOME
    }
    fun setPreview(r: String) { previewRole = r; store.setFlag("preview_role", r); tab = Tab.S_MAIN }
    fun setDoctor(id: Int) { myDoctorId = id; store.setFlag("doc_id", id.toString()) }

    val realRole: String
        get() = staffMe?.s("app_role")?.takeIf { it.isNotBlank() } ?: "staff"
    val canPreview: Boolean get() = realRole == "management"
    /**
     * A stored preview role takes effect only for management; otherwise it is ignored.
     */
    val role: String get() = if (canPreview && previewRole.isNotBlank()) previewRole else realRole
    /**
     * A persisted "staff" mode without a token does not count as staff context.
     */
    val inStaff: Boolean get() = mode == "staff" && staffJwt != null
}
