package gov.np.csh.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import gov.np.csh.app.R

/**
 * Digits are indexed by value, so DEV[3] is the numeral for 3; keep them in 0–9 order.
 */
private const val DEV = "०१२३४५६७८९"
/**
 * Only ASCII '0'..'9' are mapped, and c - '0' gives the index. Every other character passes
 * through unchanged, including digits that are already Nepali, so running this twice gives the
 * same result.
 */
fun nep(s: String): String = buildString { s.forEach { c -> append(if (c in '0'..'9') DEV[c - '0'] else c) } }

// Mukta, loaded from the bundled res/font/ files.
val Mukta = FontFamily(
    Font(R.font.mukta_regular, FontWeight.Normal),
    Font(R.font.mukta_medium, FontWeight.Medium),
    Font(R.font.mukta_semibold, FontWeight.SemiBold),
    Font(R.font.mukta_bold, FontWeight.Bold),
    Font(R.font.mukta_extrabold, FontWeight.ExtraBold),
)

/** Mukta text style; line height defaults to 1.35 × the size. */
private fun t(size: Int, w: FontWeight, lh: Int = (size * 1.35).toInt()) =
    TextStyle(fontFamily = Mukta, fontWeight = w, fontSize = size.sp, lineHeight = lh.sp)

/**
 * Explicit line heights override the 1.35 default. For example, 44 × 1.35 would give 59, but
 * displayLarge uses 48.
 */
private val Type = Typography(
    displayLarge = t(44, FontWeight.ExtraBold, 48),
    displayMedium = t(34, FontWeight.ExtraBold, 40),
    headlineMedium = t(24, FontWeight.ExtraBold, 30),
    headlineSmall = t(20, FontWeight.Bold, 26),
    titleLarge = t(18, FontWeight.Bold, 24),
    titleMedium = t(16, FontWeight.Bold, 22),
    titleSmall = t(14, FontWeight.Bold, 20),
    bodyLarge = t(16, FontWeight.Normal, 23),
    bodyMedium = t(14, FontWeight.Normal, 20),
    bodySmall = t(12, FontWeight.Medium, 16),
    labelLarge = t(15, FontWeight.Bold, 20),
    labelMedium = t(13, FontWeight.SemiBold, 17),
    labelSmall = t(11, FontWeight.SemiBold, 14),
)

/**
 * Display language: true for Nepali (the default), read by [L] and [N].
 */
val LocalNe = compositionLocalOf { true }

@Composable
fun CshTheme(content: @Composable () -> Unit) {
    // Only a light scheme is built, and error reuses the same crimson as secondary.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = C.navy, onPrimary = Color.White,
            secondary = C.crimson,
            background = C.bg, onBackground = C.ink,
            surface = C.card, onSurface = C.ink,
            surfaceVariant = C.navyFaint,
            error = C.crimson, outline = C.line2
        ),
        typography = Type,
        content = content
    )
}

/** Picks the text for the active language; Nepali text gets Nepali numerals. */
@Composable
fun L(ne: String, en: String) = if (LocalNe.current) nep(ne) else en

/**
 * Renders a value as text in the active language: numerals convert to Nepali
 * when Nepali is selected, other text shows as-is; null renders empty.
 */
@Composable
fun N(v: Any?): String = if (LocalNe.current) nep(v?.toString().orEmpty()) else v?.toString().orEmpty()
