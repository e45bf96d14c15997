// Stand-in for androidx.activity.compose.setContent (see androidx/activity/ComponentActivity.kt).
// Besides keeping the content, it provides what an Android host gives Compose: the activity as
// LocalContext, and fonts from res/font read through the activity's resources (the desktop font
// resolver cannot read an Android resource by itself).
@file:OptIn(InternalComposeUiApi::class)

package androidx.activity.compose

import android.content.res.Resources
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.PlatformTypefacesLoader
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.font.createPlatformFontFamilyResolver
import androidx.compose.ui.text.font.platformTypefacesLoader

fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val fonts = createPlatformFontFamilyResolver(ResourceFontLoader(resources))
    this.content = {
        CompositionLocalProvider(LocalContext provides this, LocalFontFamilyResolver provides fonts) {
            content()
        }
    }
}

/** Turns each Font(R.font.x) into a font made of that resource's bytes. */
private class ResourceFontLoader(
    private val res: Resources,
    private val base: PlatformTypefacesLoader = createFontFamilyResolver().platformTypefacesLoader()!!,
) : PlatformTypefacesLoader by base {
    private val loaded = HashMap<ResourceFont, Font>()

    private fun read(font: Font): Font = if (font !is ResourceFont) font else synchronized(loaded) {
        loaded.getOrPut(font) {
            androidx.compose.ui.text.platform.Font(
                res.getResourceEntryName(font.resId),
                res.openRawResource(font.resId).use { it.readBytes() },
                font.weight, font.style,
            )
        }
    }

    override fun loadBlocking(font: Font): Any? = base.loadBlocking(read(font))
    override suspend fun awaitLoad(font: Font): Any? = base.awaitLoad(read(font))
}
