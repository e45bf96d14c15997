package gov.np.csh.app.data

import android.content.Context

/** Persisted session values and settings, kept in the app's SharedPreferences. */
class Store(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("csh", Context.MODE_PRIVATE)

    /** Session values: null when unset; putting null removes the key. */
    fun get(k: String): String? = prefs.getString(k, null)
    fun put(k: String, v: String?) {
        prefs.edit().apply { if (v == null) remove(k) else putString(k, v) }.apply()
    }

    /** Settings, kept apart from the session values so a sign-out never clears them. */
    fun flag(k: String, d: String): String = prefs.getString("flag_$k", null) ?: d
    fun setFlag(k: String, v: String) { prefs.edit().putString("flag_$k", v).apply() }
}
