// Stand-in for androidx.activity's enableEdgeToEdge (see ComponentActivity.kt).
package androidx.activity

/** Lets the content draw behind the system bars, as on a phone. */
fun ComponentActivity.enableEdgeToEdge() {
    window.setDecorFitsSystemWindows(false)
}
