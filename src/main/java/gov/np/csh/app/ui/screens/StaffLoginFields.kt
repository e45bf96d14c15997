/*
 * Lays out the staff sign-in card: heading, hint, email field, a code field once sent is true, a
 * message line and one button. All state lives in the caller's MutableStates, which are shared
 * with staffLoginAction. The button checks the email, sets busy and launches that action, which
 * requests a code while sent is false and verifies it afterwards.
 */
package gov.np.csh.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Sms
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.AppState
import gov.np.csh.app.ui.C
import gov.np.csh.app.ui.Field
import gov.np.csh.app.ui.L
import gov.np.csh.app.ui.Msg
import gov.np.csh.app.ui.PrimaryButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Card content of the staff sign-in: work email, then the one-time code once it has been sent.
 */
@Composable
internal fun ColumnScope.StaffLoginFields(
    email: MutableState<String>,
    sent: MutableState<Boolean>,
    otp: MutableState<String>,
    msg: MutableState<String?>,
    good: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    state: AppState,
) {
    Text(L("कार्यालय इमेलबाट साइन इन", "Sign in with your work email"),
        color = C.ink, style = MaterialTheme.typography.titleMedium)
    Text(
        L(
            "कोड नागरिक एप, SMS वा इमेलमा आउँछ।",
            "The code arrives in the Nagarik App, SMS or email.",
        ),
        color = C.muted,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(12.dp))
    Field(
        value = email.value,
        onValueChange = { email.value = it.trim(); if (sent.value) { sent.value = false; otp.value = "" } },
        label = L("इमेल", "Email"),
        kb = KeyboardType.Email,
        icon = Icons.Rounded.Email,
    )
    if (sent.value) {
        Spacer(Modifier.height(10.dp))
        // Non-digits are dropped and the input is capped at six characters, so pasting "12-34 567"
        // keeps "123456".
        Field(
            value = otp.value,
            onValueChange = { otp.value = it.filter(Char::isDigit).take(6) },
            label = L("कोड", "Code"), kb = KeyboardType.NumberPassword,
            icon = Icons.Rounded.Sms,
        )
    }
    Spacer(Modifier.height(10.dp))
    Msg(msg.value, good.value)
    Spacer(Modifier.height(6.dp))
    PrimaryButton(
        if (!sent.value) L("कोड पठाउनुहोस्", "Send code") else L("साइन इन", "Sign in"),
        busy = busy.value,
    ) {
        // Clears the last outcome on every press so that an earlier note does not linger.
        msg.value = null; good.value = false
        // Require at least an '@' before contacting the server.
        if (!email.value.contains("@")) {
            msg.value = state.tx("मान्य इमेल राख्नुहोस्।", "Enter a valid email.")
            // Returns before busy is set, so the button stays usable.
            return@PrimaryButton
        }
        // staffLoginAction clears this in its finally block, whatever the outcome.
        busy.value = true
        scope.launch { staffLoginAction(state, sent, email, good, msg, otp, busy) }
    }
}
