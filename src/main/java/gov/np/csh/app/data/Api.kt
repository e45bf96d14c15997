/*
 * Sends JSON requests to the app's server and reads replies into JSONObject. get and post both go
 * through call, which runs on the IO dispatcher, sets timeouts and headers, adds an optional
 * bearer token and writes a UTF-8 body only for post. Failures inside call come out as ApiError
 * with a message that can be shown to the user. qr fetches an image on its own path and returns
 * null instead of throwing. The extension helpers read fields with defaults for missing or null
 * keys, and jo builds request bodies.
 */
package gov.np.csh.app.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import gov.np.csh.app.BuildConfig
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// ─── HTTP layer (HttpURLConnection + org.json: no extra dependencies) ────────
object Api {
    /** The server's base URL: the "csh.api" setting when one is given, else the build's API_BASE. */
    private val base get() = System.getProperty("csh.api") ?: BuildConfig.API_BASE

    /**
     * Form encoding for query strings, so a space becomes "+".
     */
    fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    suspend fun get(path: String, bearer: String? = null): JSONObject =
        call("GET", path, null, bearer)

    suspend fun post(path: String, body: JSONObject, bearer: String? = null): JSONObject =
        call("POST", path, body, bearer)

    private suspend fun call(method: String, path: String, body: JSONObject?, bearer: String?): JSONObject =
        withContext(Dispatchers.IO) {
            val conn = (URL(base + path).openConnection() as HttpURLConnection)
            try {
                conn.requestMethod = method
                conn.connectTimeout = 12_000
                conn.readTimeout = 20_000
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("User-Agent", "CSHApp/3 Android")
                if (bearer != null) conn.setRequestProperty("Authorization", "Bearer $bearer")
                if (body != null) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                }
                val code = conn.responseCode
                // Error bodies are read from errorStream so a server's JSON error still parses and
                // reaches err(); a null stream gives empty text.
                val stream = if (code >= 400) conn.errorStream else conn.inputStream
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
                // Checked after the body is read, so any body sent with a 429 is dropped.
                if (code == 429) throw ApiError("Too many requests. Please wait a moment.")
                try {
                    JSONObject(text)
                } catch (e: Exception) {
                    // A top-level array such as "[{...}]" becomes {"items":[...]}, which
                    // list("items") reads; empty text on a 200 ends as "Unexpected response
                    // (200)."
                    if (text.trim().startsWith("[")) JSONObject().put("items", JSONArray(text))
                    else throw ApiError(if (code >= 500) "Server is busy. Try again." else "Unexpected response ($code).")
                }
            } catch (e: ApiError) {
                throw e
            } catch (e: Exception) {
                // Bad URLs, timeouts and I/O errors all end here.
                throw ApiError("No connection. Check your internet.")
            } finally {
                conn.disconnect()
            }
        }

    /** Fetches the QR-code bitmap for [data]; null on failure. */
    suspend fun qr(data: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val conn = (URL("$base/qms/qr?d=${enc(data)}").openConnection() as HttpURLConnection)
            conn.connectTimeout = 12_000; conn.readTimeout = 15_000
            // BitmapFactory returns null when the bytes are not an image.
            conn.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) { null }
    }
}

// ─── JSON helpers ───────────────────────────────────────────────────────────
fun JSONObject.s(k: String, d: String = ""): String = if (has(k) && !isNull(k)) optString(k, d) else d
/**
 * A JSON null gives d here rather than whatever optInt would make of it.
 */
fun JSONObject.i(k: String, d: Int = 0): Int = if (has(k) && !isNull(k)) optInt(k, d) else d
fun JSONObject.b(k: String): Boolean = optBoolean(k, false)
fun JSONObject.o(k: String): JSONObject = optJSONObject(k) ?: JSONObject()
fun JSONObject.list(k: String): List<JSONObject> = optJSONArray(k)?.objs() ?: emptyList()
/**
 * Elements that are not objects are skipped.
 */
fun JSONArray.objs(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
fun JSONObject.ok(): Boolean = optBoolean("ok", false)
/**
 * Blank values fall through: {"error":"","message":"Bad OTP"} gives "Bad OTP".
 */
fun JSONObject.err(fallback: String): String =
    s("error").ifBlank { s("message").ifBlank { fallback } }

/**
 * org.json's put with null removes the key, so nulls become JSONObject.NULL and are still sent.
 */
fun jo(vararg p: Pair<String, Any?>): JSONObject =
    JSONObject().apply { p.forEach { put(it.first, it.second ?: JSONObject.NULL) } }
