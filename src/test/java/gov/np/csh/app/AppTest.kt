package gov.np.csh.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun backPopsAPushedRouteAndTheTabBarReturns() = app {
        ui.onNodeWithText("Me").performClick()
        waitFor("Hospital staff?")
        ui.onNodeWithText("Hospital staff?").performClick()
        ui.waitForIdle()
        assertFalse("a pushed route hides the bottom bar", "Doctors" in texts())
        back()
        waitFor("Hospital staff?")
        assertTrue("Doctors" in texts())
    }
}
