package gov.np.csh.app.ui

import androidx.compose.ui.graphics.Color

// ── App palette: navy and crimson on white. ───────
object C {
    val navy = Color(0xFF003893)
    val navyDeep = Color(0xFF001F54)
    val crimson = Color(0xFFDC143C)
    val bg = Color(0xFFF0F4F8)
    val card = Color.White
    val ink = Color(0xFF0F2040)
    val muted = Color(0xFF3F5FA6)
    val faint = Color(0xFF8A97B4)
    /**
     * Line colours are navy at alpha 0x1F (about 12%) and 0x38 (about 22%), so they blend with
     * whatever lies beneath.
     */
    val line = Color(0x1F003893)
    val line2 = Color(0x38003893)
    val navyFaint = Color(0x0F003893)
    val crimsonFaint = Color(0x10DC143C)
    val good = Color(0xFF16834A)
    val goodBg = Color(0xFFE6F5EC)
    val warn = Color(0xFF9A6A00)
    val warnBg = Color(0xFFFDF4DF)
    val bad = Color(0xFFB3122F)
    val badBg = Color(0xFFFDECEF)
}
