/*
 * Draws the whole app from one AppState. When state.stack has a top route, RouteScreen draws it;
 * otherwise TabScreen draws state.tab, and the screen set depends on state.inStaff and state.role.
 * The same state also drives the back handler, the bottom bar and a timed toast overlay. The bar
 * writes state.tab and the toast clears state.toast, and everything is redrawn from those values.
 * No state is kept here beyond what AppState holds.
 */
package gov.np.csh.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.EventNote
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Queue
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gov.np.csh.app.ui.screens.AttendanceScreen
import gov.np.csh.app.ui.screens.BookScreen
import gov.np.csh.app.ui.screens.DoctorProfileScreen
import gov.np.csh.app.ui.screens.DoctorWorkspace
import gov.np.csh.app.ui.screens.DoctorsScreen
import gov.np.csh.app.ui.screens.HomeScreen
import gov.np.csh.app.ui.screens.LiveQueueScreen
import gov.np.csh.app.ui.screens.MeScreen
import gov.np.csh.app.ui.screens.MgmtDoctorsScreen
import gov.np.csh.app.ui.screens.MgmtOverview
import gov.np.csh.app.ui.screens.NurseScreen
import gov.np.csh.app.ui.screens.PatientLoginScreen
import gov.np.csh.app.ui.screens.RecordsScreen
import gov.np.csh.app.ui.screens.StaffLoginScreen
import gov.np.csh.app.ui.screens.StaffProfileScreen
import gov.np.csh.app.ui.screens.SymptomScreen
import gov.np.csh.app.ui.screens.UpcomingApptsScreen
import kotlinx.coroutines.delay

/** Root switch between the routed screen stack and the tab screens. */
@Composable
fun CshApp(state: AppState) {
    // state.ne is provided as LocalNe around the whole tree, so every screen, the bar and the
    // toast see the same value.
    CompositionLocalProvider(LocalNe provides state.ne) {
        // Back is only caught when there is something to undo: a route on the stack, or a tab
        // other than the home tab (S_MAIN for staff, HOME otherwise). While disabled, back is left
        // to the system, so back on the home tab with an empty stack is not intercepted.
        BackHandler(enabled = state.stack.isNotEmpty() ||
            state.tab != if (state.inStaff) Tab.S_MAIN else Tab.HOME) {
            // pop() is tried first, and only if it returns false does the tab reset to the home
            // tab. For example, a patient on DOCTORS with an empty stack lands on HOME, and then
            // both enable conditions are false.
            if (!state.pop()) state.tab = if (state.inStaff) Tab.S_MAIN else Tab.HOME
        }

        Box(Modifier.fillMaxSize().background(C.bg)) {
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the content all the height the bar does not use, and status bar
                // padding is applied only to this content area.
                Box(Modifier.weight(1f).statusBarsPadding()) {
                    // The target is a pair, so a change to either the top route or the tab
                    // triggers the fade. A route always wins over the tab, and the tab stays
                    // remembered underneath.
                    AnimatedContent(
                        targetState = Pair(state.stack.lastOrNull(), state.tab),
                        label = "nav",
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                    ) { (route, tab) ->
                        if (route != null) RouteScreen(state, route) else TabScreen(state, tab)
                    }
                }
                // The bar is hidden whenever any route is open, so tabs can only be switched from
                // the bar while the stack is empty.
                if (state.stack.isEmpty()) BottomBar(state)
            }
            // Toast comes after the Column inside the Box, so it is drawn above both the screens
            // and the bar.
            Toast(state)
        }
    }
}

/**
 * The when is used as an expression without else, so it must cover every Route subtype. Workspace
 * always passes fromMgmt = true, unlike the doctor's own S_MAIN tab.
 */
@Composable
private fun RouteScreen(state: AppState, route: Route) = when (route) {
    is Route.DoctorProfile -> DoctorProfileScreen(state, route.id, route.code)
    is Route.Book -> BookScreen(state, route.deptCode, route.doctorId)
    is Route.Symptoms -> SymptomScreen(state)
    is Route.Records -> RecordsScreen(state, route.pid, route.label)
    is Route.PatientLogin -> PatientLoginScreen(state)
    is Route.StaffLogin -> StaffLoginScreen(state)
    is Route.Workspace -> DoctorWorkspace(state, route.doctorId, fromMgmt = true)
}

@Composable
private fun TabScreen(state: AppState, tab: Tab) {
    // The patient side maps any tab it does not list, including staff tabs, to HomeScreen.
    if (!state.inStaff) {
        when (tab) {
            Tab.DOCTORS -> DoctorsScreen(state)
            // The Book tab opens the booking screen with no department or doctor and bare = true,
            // while Route.Book carries both values.
            Tab.BOOK -> BookScreen(state, null, null, bare = true)
            Tab.QUEUE -> LiveQueueScreen(state)
            Tab.ME -> MeScreen(state)
            else -> HomeScreen(state)
        }
        // This return keeps patient tabs from reaching the staff mapping below.
        return
    }
    // On the staff side, the final else covers S_PROFILE and any patient tab value, so both show
    // StaffProfileScreen.
    when (tab) {
        // The role is matched as a plain string. Any role other than nurse, doctor or management
        // gets LiveQueueScreen, which matches the "Live" label its bar gives S_MAIN. The doctor
        // tab uses state.myDoctorId with fromMgmt = false.
        Tab.S_MAIN -> when (state.role) {
            "nurse" -> NurseScreen(state)
            "doctor" -> DoctorWorkspace(state, state.myDoctorId, fromMgmt = false)
            "management" -> MgmtOverview(state)
            else -> LiveQueueScreen(state)
        }
        // Nurses and unknown roles have no S_SECOND item in their bar, so if they reach this tab
        // they see LiveQueueScreen.
        Tab.S_SECOND -> when (state.role) {
            "doctor" -> UpcomingApptsScreen(state)
            "management" -> MgmtDoctorsScreen(state)
            else -> LiveQueueScreen(state)
        }
        Tab.S_LIVE -> LiveQueueScreen(state)
        Tab.S_ATT -> AttendanceScreen(state)
        else -> StaffProfileScreen(state)
    }
}

// ── bottom nav ──────────────────────────────────────────────────────────────
@Composable
private fun BottomBar(state: AppState) {
    // The item list is rebuilt each composition from inStaff and role. Patients and management get
    // five items, nurses and doctors four, and other staff roles three. Each item carries an ne
    // and an en label, and both are passed to L.
    val items = if (!state.inStaff) listOf(
        TabItem(Tab.HOME, Icons.Rounded.Home, "गृह", "Home"),
        TabItem(Tab.DOCTORS, Icons.Rounded.MedicalServices, "चिकित्सक", "Doctors"),
        TabItem(Tab.BOOK, Icons.Rounded.AddCircle, "बुक", "Book"),
        TabItem(Tab.QUEUE, Icons.Rounded.Queue, "लाइभ कतार", "Live queue"),
        TabItem(Tab.ME, Icons.Rounded.Person, "मेरो", "Me"),
    ) else when (state.role) {
        "nurse" -> listOf(
            TabItem(Tab.S_MAIN, Icons.Rounded.Groups, "बिरामी", "Patients"),
            TabItem(Tab.S_LIVE, Icons.Rounded.Queue, "लाइभ", "Live"),
            TabItem(Tab.S_ATT, Icons.Rounded.CalendarMonth, "हाजिरी", "Attendance"),
            TabItem(Tab.S_PROFILE, Icons.Rounded.Badge, "प्रोफाइल", "Profile"),
        )
        "doctor" -> listOf(
            TabItem(Tab.S_MAIN, Icons.Rounded.MedicalServices, "आजको कतार", "Today"),
            TabItem(Tab.S_SECOND, Icons.Rounded.EventNote, "अपोइन्टमेन्ट", "Appointments"),
            TabItem(Tab.S_ATT, Icons.Rounded.CalendarMonth, "हाजिरी", "Attendance"),
            TabItem(Tab.S_PROFILE, Icons.Rounded.Badge, "प्रोफाइल", "Profile"),
        )
        "management" -> listOf(
            TabItem(Tab.S_MAIN, Icons.Rounded.Dashboard, "सारांश", "Overview"),
            TabItem(Tab.S_SECOND, Icons.Rounded.MedicalServices, "चिकित्सक", "Doctors"),
            TabItem(Tab.S_LIVE, Icons.Rounded.Queue, "लाइभ", "Live"),
            TabItem(Tab.S_ATT, Icons.Rounded.CalendarMonth, "हाजिरी", "Attendance"),
            TabItem(Tab.S_PROFILE, Icons.Rounded.Badge, "प्रोफाइल", "Profile"),
        )
        else -> listOf(
            TabItem(Tab.S_MAIN, Icons.Rounded.Queue, "लाइभ", "Live"),
            TabItem(Tab.S_ATT, Icons.Rounded.CalendarMonth, "हाजिरी", "Attendance"),
            TabItem(Tab.S_PROFILE, Icons.Rounded.Badge, "प्रोफाइल", "Profile"),
        )
    }

    NavigationBar(
        modifier = Modifier.navigationBarsPadding(),
        containerColor = C.card,
        tonalElevation = 0.dp,
    ) {
        // An item is selected when its tab equals state.tab. A click only writes state.tab, which
        // then updates TabScreen and the back handler's enabled state.
        items.forEach { t ->
            NavigationBarItem(
                selected = state.tab == t.tab,
                onClick = { state.tab = t.tab },
                icon = { Icon(t.icon, null) },
                label = { Text(L(t.ne, t.en), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = C.navy,
                    selectedTextColor = C.navy,
                    indicatorColor = C.navyFaint,
                    unselectedIconColor = C.faint,
                    unselectedTextColor = C.faint,
                ),
            )
        }
    }
}

@Composable
private fun Toast(state: AppState) {
    // With no message, nothing is composed and no timer runs.
    val msg = state.toast ?: return
    // The effect is keyed on the message text. A different message restarts the 2600 ms timer, but
    // setting the same text again while it is still shown does not.
    LaunchedEffect(msg) {
        delay(2600)
        // Clearing toast makes the next composition return early, which removes the overlay.
        state.toast = null
    }
    // The message is centred horizontally and sits 96 dp above the bottom edge of the full-screen
    // Box.
    Box(Modifier.fillMaxSize().padding(bottom = 96.dp), contentAlignment = Alignment.BottomCenter) {
        Text(
            msg,
            modifier = Modifier
                .background(C.navyDeep, RoundedCornerShape(14))
                .padding(horizontal = 18.dp, vertical = 11.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
