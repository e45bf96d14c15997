package gov.np.csh.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.runSkikoComposeUiTest
import androidx.compose.ui.unit.Density
import org.robolectric.RuntimeEnvironment
import backend.Backend
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import java.time.DayOfWeek
import java.time.LocalDate
import javax.imageio.ImageIO
import org.robolectric.Robolectric

/**
 * The app as a phone runs it: MainActivity built by Robolectric, the content it set shown
 * off-screen, and Api pointed at a fresh backend stand-in on 127.0.0.1.
 */
@OptIn(ExperimentalTestApi::class)
class AppHost(val ui: ComposeUiTest, val backend: Backend) {
    var activity: MainActivity by mutableStateOf(build())
        private set

    private fun build() = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()

    @Composable
    fun show() = key(activity) { activity.content!!() }

    /** The system back button. */
    fun back() { activity.onBackPressed(); ui.waitForIdle() }

    /** The activity is destroyed and built again, as after a configuration change. */
    fun recreate() { activity = build(); ui.waitForIdle() }

    /** Waits until [text] shows (network answers arrive in the background). */
    fun waitFor(text: String, timeout: Long = 20_000) =
        ui.waitUntil(timeoutMillis = timeout) { ui.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the screen's list (the vertical one) to [text], waiting for it to arrive. */
    fun scrollTo(text: String) = ui.waitUntil(timeoutMillis = 20_000) {
        runCatching {
            ui.onNode(hasScrollAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                .performScrollToNode(hasText(text, substring = true))
        }.isSuccess
    }

    /** Every text on the screen, top to bottom. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::walk)
        }
        walk(ui.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return out
    }

    /** Saves what the screen shows as target/shots/[name].png. */
    fun shot(name: String): File = File("target/shots/$name.png").also {
        it.parentFile.mkdirs()
        ImageIO.write(ui.onRoot().captureToImage().toAwtImage(), "png", it)
    }
}

/** Runs [block] against the app; [english] picks the language setting before the start. */
@OptIn(ExperimentalTestApi::class)
fun app(english: Boolean = true, block: AppHost.() -> Unit) {
    // Every desk closes on Saturday, so on a Saturday the stand-in lives the day before.
    val now = LocalDate.now()
    System.setProperty("csh.today", "${if (now.dayOfWeek == DayOfWeek.SATURDAY) now.minusDays(1) else now}")
    val backend = Backend()
    backend.start()
    System.setProperty("csh.api", backend.base)
    RuntimeEnvironment.getApplication().getSharedPreferences("csh", Context.MODE_PRIVATE)
        .edit().putString("flag_lang", if (english) "en" else "ne").commit()
    try {
        // A phone's screen: 412 x 900 dp at density 2.
        runSkikoComposeUiTest(Size(824f, 1800f), Density(2f), effectContext = StandardTestDispatcher()) {
            val host = AppHost(this, backend)
            setContent { host.show() }
            waitForIdle()
            host.block()
        }
    } finally {
        backend.stop()
    }
}
