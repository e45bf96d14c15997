/*
 * Builds the patient side of the app's "My" area in Jetpack Compose: a mobile sign-in that uses a
 * one-time code, a signed-in view of bookings and family members, a dialog that unlocks a member's
 * records with a second check, and a records screen. MeScreen chooses its layout from
 * state.ptSession. Sign-in stores that session through signInPatient, and MeScreen passes it as
 * the load key for bookings and profiles. Unlocking stores a grant per member id through setGrant.
 * RecordsScreen reads that grant to fetch records and clears it when the server answers not ok.
 * Requests go through Api.get and Api.post with JSON bodies, and replies are read with optBoolean
 * and optString, so missing keys fall back to defaults instead of throwing.
 */
package gov.np.csh.app.ui.screens

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Sms
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material.icons.rounded.WorkOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.R
import gov.np.csh.app.data.Api
import gov.np.csh.app.data.i
import gov.np.csh.app.data.list
import gov.np.csh.app.data.o
import gov.np.csh.app.data.ok
import gov.np.csh.app.data.s
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.CCard
import gov.np.csh.app.ui.Choice
import gov.np.csh.app.ui.ErrorCard
import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Msg
import gov.np.csh.app.ui.N
import gov.np.csh.app.ui.NetQr
import gov.np.csh.app.ui.Page
import gov.np.csh.app.ui.Pill
import gov.np.csh.app.ui.PrimaryButton
import gov.np.csh.app.ui.Route
import gov.np.csh.app.ui.SecondaryButton
import gov.np.csh.app.ui.SkeletonCard
import gov.np.csh.app.ui.StatusPill
import gov.np.csh.app.ui.TabRow
import gov.np.csh.app.ui.dayName
import gov.np.csh.app.ui.shortDate
import gov.np.csh.app.ui.useLoad
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Runs sign-in in two steps with one button. The first press posts the number to send-otp; if the
 * reply is ok, sent flips, which shows the code field and relabels the button Verify. The second
 * press posts the number and code to verify-otp. If that succeeds, it stores the session, sets a
 * toast and calls done. All input is remembered inside this card, so a half-entered number is lost
 * when the card leaves composition. compact only hides the footer note.
 */
@Composable
fun PatientLoginCard(state: AppState, compact: Boolean = false, done: () -> Unit = {}) {
    // Holds only digits, never more than ten, because of the filter on the field below.
    var mob by remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    // Decides which request the button sends and whether the code field is shown.
    var sent by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf<String?>(null) }
    // Passed to Msg together with msg. It is set true only after a code has been sent.
    var good by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    CCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(C.navyFaint),
                contentAlignment = Alignment.Center) {
                Icon(Icons.Rounded.Lock, null, tint = C.navy)
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text(L("मोबाइलबाट साइन इन", "Sign in with your mobile"), color = C.ink,
                    style = MaterialTheme.typography.titleMedium)
                Text(L("बुकिङ गर्न र रेकर्ड हेर्न", "To book and see your records"), color = C.muted,
                    style = MaterialTheme.typography.bodySmall)
            }
        }
        Spacer(Modifier.height(14.dp))
        Field(mob, {
            // Drops every non-digit and keeps the first ten, so pasting "98-1234-5678" gives
            // "9812345678".
            mob = it.filter { c -> c.isDigit() }.take(10)
            // A changed number needs a fresh code.
            if (sent) { sent = false; otp = "" }
        },
            L("मोबाइल नम्बर", "Mobile number"), kb = KeyboardType.Phone,
            icon = Icons.Rounded.Phone, prefix = "+977 ")
        if (sent) {
            Spacer(Modifier.height(10.dp))
            // Keeps at most six digits of the code.
            Field(otp, { otp = it.filter { c -> c.isDigit() }.take(6) },
                L("६ अंकको कोड", "6-digit code"), kb = KeyboardType.NumberPassword, icon = Icons.Rounded.Sms)
        }
        Spacer(Modifier.height(10.dp))
        Msg(msg, good)
        Spacer(Modifier.height(6.dp))
        PrimaryButton(
            if (!sent) L("कोड पठाउनुहोस्", "Send code") else L("प्रमाणित गर्नुहोस्", "Verify"),
            busy = busy,
        ) {
            // Clears the previous result first, so an old error never sits next to a new attempt.
            msg = null; good = false
            // This local check runs before any network call: the number needs exactly ten digits
            // and must start with 98 or 97. "9812345678" passes, while "9612345678" or a
            // nine-digit number stops here and busy is never set.
            if (mob.length != 10 || !(mob.startsWith("98") || mob.startsWith("97"))) {
                msg = state.tx("मान्य मोबाइल नम्बर राख्नुहोस्।", "Enter a valid mobile number."); return@PrimaryButton
            }
            // busy is set only after validation passes. Every branch of the coroutine resets it,
            // the catch included, so the button cannot stay stuck.
            busy = true
            scope.launch {
                try {
                    if (!sent) {
                        // Only the ok flag decides the outcome. When the server sends msg_en, that
                        // wording replaces the default English text.
                        val r = Api.post("/m/patient/send-otp", JSONObject().put("mobile", mob))
                        busy = false
                        // Setting sent here makes the next recomposition show the code field and
                        // the Verify label.
                        if (r.optBoolean("ok")) { sent = true; good = true
                            msg = state.tx("कोड पठाइएको छ", r.optString("msg_en", "Code sent")) }
                        else msg = state.tx(r.optString("msg_ne", "पठाउन सकिएन"),
                            r.optString("msg_en", "Could not send — try again"))
                    } else {
                        val r = Api.post("/m/patient/verify-otp",
                            JSONObject().put("mobile", mob).put("code", otp))
                        busy = false
                        // Needs both ok and a session key. An ok reply without a session is
                        // treated as a wrong code.
                        if (r.optBoolean("ok") && r.has("session")) {
                            state.signInPatient(
                                r.optString("session"), mob,
                                r.optString("expires"))
                            state.toast = state.tx("सफलतापूर्वक साइन भयो", "Signed in")
                            // done runs after the session and toast are set, so a caller that
                            // navigates on it already sees the signed-in state.
                            done()
                        } else msg = state.tx("गलत कोड — फेरि प्रयास गर्नुहोस्", "Wrong code — try again")
                    }
                } catch (e: Exception) {
                    // A lost connection shows its message instead of ending the coroutine.
                    busy = false; msg = e.message
                }
            }
        }
        // The privacy note is left out in compact mode.
        if (!compact) {
            Spacer(Modifier.height(4.dp))
            Text(L("तपाईंको मोबाइल नम्बर अस्पतालको रेकर्डसँग मिलाइन्छ। कोड कसैलाई नदिनुहोस्।",
                "We match your number to hospital records. Never share your code."),
                color = C.faint, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Standalone sign-in page whose back action pops the stack. done keeps its default, which does
 * nothing, so a successful sign-in leaves navigation to whatever signInPatient changes.
 */
@Composable
fun PatientLoginScreen(state: AppState) {
    Page(state, { state.pop() }, L("साइन इन", "Sign in")) {
        item { PatientLoginCard(state) }
    }
}

/**
 * Shows the login, staff and settings cards when there is no patient session. With a session it
 * shows a greeting, upcoming and past bookings, family members, and the same staff and settings
 * cards. Pull-to-refresh reloads both loads. The unlock dialog is composed after Page, driven by
 * the unlocking state.
 */
@Composable
fun MeScreen(state: AppState) {
    val sess = state.ptSession
    // Keyed on the session and refreshBookings, with every set to 20,000 ms. The lambda returns
    // null when signed out, so no request goes out without a session.
    val bk = useLoad(sess, state.refreshBookings, every = 20_000L) {
        sess?.let { Api.get("/m/patient/bookings", it) }
    }
    // Profiles are keyed on the session plus a fixed "profiles" key, and the lambda likewise skips
    // the request without a session.
    val prof = useLoad(sess, "profiles") { sess?.let { Api.get("/m/patient/profiles", it) } }
    // A bookings reply with auth explicitly false signs the patient out during composition. A
    // missing auth key defaults to true, so only an explicit false triggers this.
    if (bk.data?.optBoolean("auth", true) == false) state.signOutPatient()
    // The profile whose unlock dialog is open; null means no dialog.
    var unlocking by remember { mutableStateOf<JSONObject?>(null) }
    // Switches the past list between its first three entries and all of them.
    var showPast by remember { mutableStateOf(false) }

    Page(state, title = L("मेरो", "My CSH"), loading = bk.loading,
        onRefresh = { bk.reload(); prof.reload() }) {

        if (sess == null) {
            item { PatientLoginCard(state) }
            item { StaffEntry(state) }
            item { SettingsCard(state) }
        } else {
            item {
                // The expiry saved at sign-in. A blank value shows the plain signed-in line
                // without a date.
                val exp = state.ptSessionExp
                CCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(C.crimsonFaint),
                            contentAlignment = Alignment.Center) {
                            Text("📱", fontWeight = FontWeight.Bold, color = C.crimson)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(L("नमस्ते 👋", "Hello 👋"), color = C.ink,
                                style = MaterialTheme.typography.titleMedium)
                            Text(
                                if (exp.isNotBlank())
                                    L("साइन इन छ — ${shortDate(exp)} सम्म मान्य", "Signed in — valid until ${shortDate(exp)}")
                                else L("साइन इन छ", "You're signed in"),
                                color = C.muted, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }

            val d = bk.data
            // Stays null until booking data exists. The when below relies on that to tell "not
            // loaded yet" apart from an empty list.
            val upcoming = d?.list("upcoming")
            item {
                Text(L("आगामी बुकिङ", "Upcoming"), Modifier.padding(top = 10.dp),
                    color = C.navy, style = MaterialTheme.typography.titleSmall)
            }
            when {
                // Branch order matters. No data with an error shows a retry card. No data without
                // an error means still loading and shows two placeholders. Data with an empty list
                // shows the empty message.
                upcoming == null && bk.error != null -> item {
                    ErrorCard(stringResource(R.string.something_wrong)) { bk.reload() }
                }
                upcoming == null -> item {
                    repeat(2) { SkeletonCard() }
                }
                upcoming.isEmpty() -> item {
                    CCard {
                        Text(L("कुनै आगामी बुकिङ छैन।", "No upcoming bookings."), color = C.muted)
                    }
                }
                else -> items(upcoming.size) { i -> BookingCard(upcoming[i], live = true) }
            }

            // A missing "past" key counts as empty, which hides the whole section.
            val past = d?.list("past") ?: emptyList()
            if (past.isNotEmpty()) {
                item {
                    // The header shows the full count, e.g. "Past (7)", even while only three are
                    // listed. Tapping it flips showPast.
                    Text(L("विगत", "Past") + " (${past.size})",
                        Modifier.padding(top = 10.dp).clickable { showPast = !showPast },
                        color = C.navy, style = MaterialTheme.typography.titleSmall)
                }
                // With seven past bookings, three show collapsed and seven expanded. With three or
                // fewer, all show either way.
                val shown = if (showPast) past else past.take(3)
                items(shown.size) { i -> BookingCard(shown[i], live = false) }
            }

            // ── family profiles ──
            item {
                Text(L("परिवारका सदस्यहरू", "Family members"), Modifier.padding(top = 10.dp),
                    color = C.navy, style = MaterialTheme.typography.titleSmall)
            }
            val profiles = prof.data?.list("profiles")
            when {
                // As for the bookings, the error branch comes before the null branch.
                profiles == null && prof.error != null -> item {
                    ErrorCard(stringResource(R.string.something_wrong)) { prof.reload() }
                }
                profiles == null -> item { SkeletonCard(80) }
                profiles.isEmpty() -> item {
                    CCard { Text(L("कुनै सदस्य थपिएको छैन।", "No members added."), color = C.muted) }
                }
                else -> items(profiles.size) { i ->
                    val p = profiles[i]
                    CCard {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(p.optString("name_en"), color = C.ink,
                                    style = MaterialTheme.typography.titleSmall)
                                // Subtitle is the relation label, plus " · N yrs" only when age is
                                // non-blank, e.g. "Son · 12 yrs".
                                Text(buildString {
                                    append(p.optString("relation_label"))
                                    val age = p.optString("age")
                                    if (age.isNotBlank()) append(" · $age yrs")
                                }, color = C.muted, style = MaterialTheme.typography.bodySmall)
                            }
                            // If a grant is already stored for this member id, Records opens the
                            // records route directly. Otherwise Unlock puts this profile into
                            // unlocking, which opens the dialog.
                            if (state.grant(p.optString("id")) != null) {
                                SecondaryButton(L("रेकर्ड", "Records"), icon = Icons.Rounded.Description,
                                    small = true) {
                                    state.push(Route.Records(p.optString("id"), p.optString("name_en")))
                                }
                            } else PrimaryButton(L("अनलक", "Unlock"), small = true) { unlocking = p }
                        }
                    }
                }
            }
            item { StaffEntry(state) }
            item { SettingsCard(state) }
        }
    }

    // Both close paths clear unlocking. opened also pushes the records route using this profile's
    // id and English name.
    unlocking?.let { p ->
        UnlockDialog(state, p, onClose = { unlocking = null }, opened = {
            unlocking = null
            state.push(Route.Records(p.s("id"), p.s("name_en")))
        })
    }
}

/**
 * Renders one booking object. live marks an upcoming booking and adds the queue line, the called
 * banner and a QR code for tokens. The border turns crimson only for a live booking whose status
 * is "called".
 */
@Composable
internal fun BookingCard(b: JSONObject, live: Boolean) {
    CCard(elevation = 14.dp, border = if (live && b.s("status") == "called") C.crimson else C.line) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The token leads the card, in a larger style for live bookings.
                Text(b.s("token"), color = C.navy,
                    style = if (live) MaterialTheme.typography.headlineMedium
                    else MaterialTheme.typography.titleLarge)
                // doctor_ne falls back to doctor_en when blank. A blank result is replaced by the
                // diagnostic-service label.
                Text(L(b.s("doctor_ne").ifBlank { b.s("doctor_en") }, b.s("doctor_en"))
                    .ifBlank { L("डायग्नोस्टिक सेवा", "Diagnostic service") },
                    color = C.ink, style = MaterialTheme.typography.titleSmall,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Joins department, room and date with " · ". The room part is added only when a
                // room exists, and blank parts are filtered out before joining.
                Text(
                    listOf(L(b.s("dept_ne").ifBlank { b.s("dept_en") }, b.s("dept_en")),
                        if (b.s("room").isNotBlank()) L("कक्ष ", "Room ") + N(b.s("room")) else "",
                        "${dayName(b.s("date"))} ${shortDate(b.s("date"))}")
                        .filter { it.isNotBlank() }
                        .joinToString(" · "), color = C.muted,
                    style = MaterialTheme.typography.bodySmall, maxLines = 2)
                // The patient line appears only when the booking names a patient.
                if (b.s("patient").isNotBlank())
                    Text(b.s("patient"), color = C.faint,
                        style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                StatusPill(b.s("status"))
                Spacer(Modifier.height(4.dp))
                // kind "appointment" gets the appointment pill. Any other kind, including a
                // missing one, shows Token.
                Pill(if (b.s("kind") == "appointment") L("अपोइन्टमेन्ट", "Appointment")
                    else L("टोकन", "Token"), C.muted, C.navyFaint)
            }
        }
        if (live) {
            // ahead is -1 when the key is absent or JSON null, which hides the queue line. A value
            // of 0 shows "You're next", and 3 shows "3 ahead of you".
            val ahead = if (b.has("ahead") && !b.isNull("ahead")) b.i("ahead") else -1
            if (b.s("status") == "waiting" && ahead >= 0) {
                Spacer(Modifier.height(10.dp))
                Text(
                    if (ahead == 0) L("अब तपाईंको पालो", "You're next")
                    else L("तपाईंभन्दा अगाडि $ahead जना", "$ahead ahead of you"),
                    color = C.warn, fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(C.warnBg)
                        .padding(10.dp))
            }
            // The called banner gives the room, or the counter when the room is blank.
            if (b.s("status") == "called") {
                Spacer(Modifier.height(10.dp))
                Text(
                    L("तपाईंलाई बोलाइयो — कक्ष ", "You've been called — Room ") +
                        N(b.s("room").ifBlank { b.s("counter") }),
                    color = Color.White, fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(C.crimson)
                        .padding(10.dp))
            }
            // Only token bookings get a QR code, drawn from the token text at 140 dp.
            if (b.s("kind") == "token") {
                Spacer(Modifier.height(10.dp))
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    NetQr(b.s("token"), 140.dp)
                }
            }
        }
    }
}

/**
 * Adds a second check before a family member's records open. The user gives either a date of birth
 * or a hospital number, which is posted with the session and member id to the unlock endpoint. An
 * ok reply that carries a grant is stored under the member id, then opened runs. State is
 * remembered inside the dialog, so each opening starts empty in dob mode.
 */
@Composable
private fun UnlockDialog(state: AppState, p: JSONObject, onClose: () -> Unit, opened: () -> Unit) {
    // Either "dob" or "hno". Switching modes keeps what was typed in the other field, but only the
    // active one is sent.
    var mode by remember { mutableStateOf("dob") }
    var dob by remember { mutableStateOf("") }
    var hno by remember { mutableStateOf("") }
    // While true, the Unlock button is disabled, which stops a second request during the first.
    var busy by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = {
                busy = true; msg = null
                scope.launch {
                    // Sends the current patient session with the member id. A session cleared while
                    // the dialog was open (sign-out, or a reload that found it lapsed) closes it.
                    val session = state.ptSession ?: return@launch onClose()
                    try {
                        // apply adds exactly one of dob or hno, chosen by the current mode.
                        val body = JSONObject().put("session", session).put("member_id", p.optString("id"))
                            .put("mode", mode).apply {
                                if (mode == "dob") put("dob", dob) else put("hno", hno)
                            }
                        val r = Api.post("/m/patient/unlock", body)
                        busy = false
                        // An ok reply without a grant falls through to the error messages.
                        if (r.optBoolean("ok") && r.has("grant")) {
                            state.setGrant(p.optString("id"), r.optString("grant"))
                            opened()
                        } else {
                            // err "rate" reports the server's wait in minutes, and optInt gives 0
                            // if wait is missing. err "bad" reports a mismatch, and any other
                            // reply gets a generic line.
                            msg = when {
                                r.optString("err") == "rate" ->
                                    if (state.ne) "धेरै प्रयास — ${r.optInt("wait")} मिनेट पछि पुन: प्रयास गर्नुहोस्"
                                    else "Too many tries — try again in ${r.optInt("wait")} minutes"
                                r.optString("err") == "bad" ->
                                    if (state.ne) "त्यो गलत हो — फेरि प्रयास गर्नुहोस्" else "That didn't match — try again"
                                else -> if (state.ne) "सारांश उपलब्ध छैन" else "That summary didn't match"
                            }
                        }
                    } catch (e: Exception) {
                        // Resets busy so the button enables again and shows the exception message.
                        busy = false; msg = e.message
                    }
                }
            }, enabled = !busy) { Text(L("अनलक", "Unlock")) }
        },
        dismissButton = { TextButton(onClick = onClose) { Text(L("रद्द", "Cancel")) } },
        title = { Text(L("पारिवारिक रेकर्ड अनलक", "Unlock family records"), color = C.ink) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(L("एउटै मोबाइल परिवारमा साझा हुन सक्ने भएकाले स्वास्थ्य रेकर्ड खोल्न थप पुष्टि चाहिन्छ।",
                    "A mobile is often shared by a family, so health records need one more check."),
                    color = C.muted, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Choice(L("जन्म मिति", "Date of birth"), mode == "dob", Modifier.weight(1f)) { mode = "dob" }
                    Choice(L("अस्पताल नं.", "Hospital no."), mode == "hno", Modifier.weight(1f)) { mode = "hno" }
                }
                // The dob field keeps digits and dashes up to ten characters, the length of
                // YYYY-MM-DD, so "1985/04/23" becomes "19850423". The hospital-number field is
                // trimmed and kept to 24 characters.
                if (mode == "dob")
                    Field(dob, { dob = it.filter { c -> c.isDigit() || c == '-' }.take(10) },
                        L("जन्म मिति (AD) YYYY-MM-DD", "Date of birth (AD) YYYY-MM-DD"),
                        kb = KeyboardType.Number, placeholder = "1985-04-23")
                else
                    Field(hno, { hno = it.trim().take(24) },
                        L("अस्पताल / UHID नम्बर", "Hospital / UHID number"), icon = Icons.Rounded.Badge)
                Msg(msg)
            }
        },
        containerColor = Color.White
    )
}

/**
 * A tap goes straight to staff mode when a staff token is already held, and otherwise pushes the
 * staff login route. The subtitle follows the same check.
 */
@Composable
internal fun StaffEntry(state: AppState) {
    CCard(elevation = 14.dp, onClick = {
        if (state.staffJwt != null) state.switchMode("staff") else state.push(Route.StaffLogin)
    }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(42.dp).clip(RoundedCornerShape(12.dp)).background(C.navyFaint),
                contentAlignment = Alignment.Center) { Icon(Icons.Rounded.WorkOutline, null, tint = C.navy) }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(L("अस्पताल कर्मचारी?", "Hospital staff?"), color = C.ink,
                    style = MaterialTheme.typography.titleMedium)
                Text(
                    if (state.staffJwt != null) L("कर्मचारी एपमा जानुहोस्", "Open the staff workspace")
                    else L("चिकित्सक, नर्स, व्यवस्थापन लगइन", "Doctor, nurse and management sign-in"),
                    color = C.muted, style = MaterialTheme.typography.bodySmall)
            }
            Icon(Icons.Rounded.ChevronRight, null, tint = C.faint)
        }
    }
}

/**
 * Language switching calls setLang with true for Nepali and false for English. The sign-out button
 * appears only while a patient session exists.
 */
@Composable
fun SettingsCard(state: AppState) {
    CCard(elevation = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Translate, null, tint = C.muted)
            Spacer(Modifier.width(10.dp))
            Text(L("भाषा", "Language"), color = C.ink,
                style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            Choice("नेपाली", state.ne) { state.setLang(true) }
            Spacer(Modifier.width(6.dp))
            Choice("English", !state.ne) { state.setLang(false) }
        }
        if (state.ptSession != null) {
            Spacer(Modifier.height(10.dp))
            SecondaryButton(L("साइन आउट", "Sign out"), Modifier.fillMaxWidth(), Icons.AutoMirrored.Rounded.Logout,
                tint = C.crimson) { state.signOutPatient() }
        }
    }
}

@Composable
fun RecordsScreen(state: AppState, pid: String, label: String) {
    // Clinical record screen: no screenshots / recents thumbnail.
    val ctx = LocalContext.current
    // If the context is not an Activity, act is null and the secure-flag steps do nothing.
    val act = ctx as? Activity
    // The Unit key adds the flag once on entry, and onDispose clears it when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        act?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose { act?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
    }
    val grant = state.grant(pid)
    // Keyed on pid and grant. The grant is URL-encoded into the query, and the patient session is
    // passed with the request.
    val rec = useLoad(pid, grant) {
        Api.get("/m/patient/records?grant=" + Api.enc(grant ?: ""), state.ptSession)
    }
    var tab by remember { mutableIntStateOf(0) }
    val d = rec.data
    // The server refused this grant, so forget it.
    if (d != null && !d.ok()) state.setGrant(pid, null)

    Page(state, { state.pop() }, L("स्वास्थ्य रेकर्ड", "Health records")) {
        // With no data there is either a retry card or two placeholders. return@Page stops any
        // further items from being added.
        if (d == null) {
            item {
                if (rec.error != null) ErrorCard(stringResource(R.string.something_wrong)) { rec.reload() }
                else { SkeletonCard(); SkeletonCard() }
            }
            return@Page
        }
        // A not-ok reply shows the server's msg_en or a default line, with no retry action.
        if (!d.ok()) { item { ErrorCard(d.optString("msg_en", "Records not available")) }; return@Page }

        val p = d.o("patient")
        item { PatientPanel(p, label) }
        item {
            TabRow(tab, listOf(
                L("भेटघाट", "Visits"), L("औषधि", "Rx"),
                L("ल्याब", "Labs"), L("इमेजिङ", "Imaging"))) { tab = it }
        }
        // The tab index maps to a JSON key in the same order as the labels: 0 visits, 1
        // prescriptions, 2 labs, 3 imaging.
        val key = listOf("visits", "prescriptions", "labs", "imaging")[tab]
        val entries = d.list(key)
        // The empty notice is added before the when. A zero-size items call adds nothing, so only
        // the notice shows.
        if (entries.isEmpty()) {
            item {
                CCard { Text(L("यो विभागमा कुनै रेकर्ड छैन।", "No records in this section."),
                    color = C.muted) }
            }
        }
        when (key) {
            "visits" -> items(entries.size) { i -> VisitCard(entries[i]) }
            "prescriptions" -> items(entries.size) { i ->
                val rx = entries[i]
                CCard {
                    // Uses drug, falling back to drug_en. The line below joins whichever of dose,
                    // frequency and duration are non-blank.
                    Text(rx.optString("drug").ifBlank { rx.optString("drug_en") }, color = C.ink)
                    Text(listOf(rx.optString("dose"), rx.optString("frequency"), rx.optString("duration"))
                        .filter { it.isNotBlank() }.joinToString(" · "),
                        color = C.muted, style = MaterialTheme.typography.bodySmall)
                }
            }
            "labs" -> items(entries.size) { i ->
                val lb = entries[i]
                CCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(lb.optString("test").ifBlank { lb.optString("test_en") }, color = C.ink,
                            modifier = Modifier.weight(1f))
                        // flag "abnormal" gets the bad colours; any other flag, including none,
                        // gets the good colours.
                        Pill(lb.optString("result"),
                            if (lb.optString("flag") == "abnormal") C.bad else C.good,
                            if (lb.optString("flag") == "abnormal") C.badBg else C.goodBg)
                    }
                    Text(N(lb.optString("value")), color = C.muted,
                        style = MaterialTheme.typography.bodySmall)
                }
            }
            else -> items(entries.size) { i ->
                val iv = entries[i]
                // A non-blank attach only adds a File pill. Nothing here opens the attachment.
                val attach = iv.optString("attach")
                CCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(iv.optString("kind").ifBlank { iv.optString("kind_en") }, color = C.ink,
                            modifier = Modifier.weight(1f))
                        if (attach.isNotBlank()) Pill("📎 " + L("फाइल", "File"), C.navy, C.navyFaint)
                    }
                    Text(N(iv.optString("report")), color = C.muted,
                        style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        item { Text(L("रेकर्ड पल्टाउनाले इन्क्रिप्टेड अडिट लग सिर्जना हुन्छ।",
            "Viewing a record creates an encrypted audit-log entry."),
            color = C.faint, style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = 4.dp)) }
    }
}
