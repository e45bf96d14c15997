package gov.np.csh.app.ui

import androidx.compose.ui.graphics.Color

// ── App palette: navy and crimson on white. ───────
object C {
    val Navy = Color(0xFF003893)
    val NavyDeep = Color(0xFF001F54)
    val Crimson = Color(0xFFDC143C)
    val Bg = Color(0xFFF0F4F8)
    val Card = Color.White
    val Ink = Color(0xFF0F2040)
    val Muted = Color(0xFF3F5FA6)
    val Faint = Color(0xFF8A97B4)
    /**
     * Line colours are navy at alpha 0x1F (about 12%) and 0x38 (about 22%), so they blend with
     * whatever lies beneath.
     */
    val Line = Color(0x1F003893)
    val Line2 = Color(0x38003893)
    val NavyFaint = Color(0x0F003893)
    val CrimsonFaint = Color(0x10DC143C)
    val Good = Color(0xFF16834A)
    val GoodBg = Color(0xFFE6F5EC)
    val Warn = Color(0xFF9A6A00)
    val WarnBg = Color(0xFFFDF4DF)
    val Bad = Color(0xFFB3122F)
    val BadBg = Color(0xFFFDECEF)
}
