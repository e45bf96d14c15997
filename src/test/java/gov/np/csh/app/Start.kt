package gov.np.csh.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): MainActivity with the backend stand-in, as a new user first sees it.
 * Prints the texts of the first screen and saves a picture of it to target/shots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() = app(english = false) {
        ui.waitForIdle()
        Thread.sleep(1500)
        ui.waitForIdle()
        println("── first screen ──")
        texts().forEach(::println)
        println("picture: " + shot("start").absolutePath)
    }
}
