// Stand-in for the hospital's server, written for local runs and tests: one JDK HttpServer on
// 127.0.0.1 answering the app's JSON API from the state it keeps in memory.
package backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.json.JSONObject

class Req(val method: String, val path: String, val q: Map<String, String>, val body: JSONObject, val bearer: String?)
class Res(val code: Int, val json: JSONObject? = null, val png: ByteArray? = null)

class Backend {
    private val st = State()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var port = 0
    val base: String get() = "http://127.0.0.1:$port/api"

    /** Binds an ephemeral port on the loopback address and returns it. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { serve(it) }
        pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "csh-backend").apply { isDaemon = true } }.also { s.executor = it }
        s.start()
        server = s
        port = s.address.port
        return port
    }

    fun stop() {
        server?.stop(0); pool?.shutdownNow()
        server = null; pool = null
    }

    private fun serve(ex: HttpExchange) {
        val res = try {
            val uri = ex.requestURI
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val q = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "")
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.ifBlank { null }
            val body = try { if (text.isBlank()) JSONObject() else JSONObject(text) } catch (e: Exception) { null }
            if (body == null) Res(400, j("ok" to false, "error" to "Body must be a JSON object."))
            else if (!uri.rawPath.startsWith("/api/")) NOT_FOUND
            else route(Req(ex.requestMethod, uri.rawPath.removePrefix("/api"), q, body, bearer))
        } catch (e: Exception) {
            e.printStackTrace()
            Res(500, j("ok" to false, "error" to "Server error: ${e.message}"))
        }
        val bytes = res.png ?: res.json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", if (res.png != null) "image/png" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(res.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Req): Res {
        if (r.method == "GET" && r.path == "/qms/qr") return qr(r.q["d"].orEmpty())
        val seg = r.path.trim('/').split('/')
        val out: JSONObject? = synchronized(st) {
            if (seg[0] == "app" && r.path != "/app/login" && r.path != "/app/verify") {
                val me = st.staffFor(r.bearer) ?: return Res(401, j("ok" to false, "error" to "Please sign in."))
                staff(r, seg, me)
            } else when ("${r.method} ${r.path}") {
                "GET /qms/specialties" -> st.specialties()
                "GET /qms/doctors" -> st.doctorList(r.q["q"], r.q["code"])
                "GET /qms/live" -> st.live()
                "GET /qms/opd/catalog" -> st.catalog()
                "GET /qms/opd/pay-qr" -> st.payQr(r.q["token"])
                "POST /qms/symptoms/suggest" -> st.suggest(r.body)
                "POST /qms/pis/verify" -> st.verifyPis(r.body)
                "POST /qms/opd/reserve" -> st.reserve(r.body)
                "POST /m/patient/send-otp" -> st.sendOtp(r.body)
                "POST /m/patient/verify-otp" -> st.verifyOtp(r.body)
                "GET /m/patient/bookings" -> st.bookings(r.bearer)
                "GET /m/patient/profiles" -> st.profiles(r.bearer)
                "POST /m/patient/unlock" -> st.unlock(r.body, r.bearer)
                "GET /m/patient/records" -> st.records(r.q["grant"], r.bearer)
                "POST /m/patient/booking-token" -> st.bookingToken(r.bearer)
                "POST /app/login" -> st.staffLogin(r.body)
                "POST /app/verify" -> st.staffVerify(r.body)
                else -> if (r.method == "GET" && seg.size == 3 && seg[0] == "qms" && seg[1] == "doctors") st.doctorDays(seg[2]) else null
            }
        }
        return if (out == null) NOT_FOUND else Res(200, out)
    }

    private fun staff(r: Req, seg: List<String>, me: Staff): JSONObject? = when ("${r.method} ${r.path}") {
        "GET /app/me" -> st.me(me)
        "GET /app/nurse/queue" -> st.nurseQueue()
        "POST /app/nurse/priority" -> st.setPriority(r.body)
        "GET /app/doctors" -> st.doctorList(r.q["q"], r.q["code"])
        "GET /app/mgmt/overview" -> st.overview()
        "GET /app/mgmt/doctors" -> st.mgmtDoctors()
        "GET /app/attendance" -> st.attendance(me, r.q["ym"])
        else -> if (seg.size != 4 || seg[1] != "doctor") null else when ("${r.method} ${seg[3]}") {
            "GET queue" -> st.doctorQueue(seg[2])
            "POST act" -> st.act(seg[2], r.body)
            "GET upcoming" -> st.upcoming(seg[2])
            else -> null
        }
    }

    /** PNG of the QR code for [d]. */
    private fun qr(d: String): Res {
        if (d.isEmpty()) return Res(400, j("ok" to false, "error" to "Nothing to encode."))
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val m = QRCodeWriter().encode(d, BarcodeFormat.QR_CODE, 256, 256, hints)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0x000000 else 0xFFFFFF)
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Res(200, png = out.toByteArray())
    }

    companion object {
        internal val codes = ConcurrentHashMap<String, String>()
        private val NOT_FOUND get() = Res(404, j("ok" to false, "error" to "Not found."))

        /** The last one-time code issued for a mobile number or staff e-mail (what the SMS / e-mail would carry). */
        fun lastCode(key: String): String? = codes[key.trim().lowercase()]
    }
}

fun main() {
    val b = Backend()
    b.start()
    println("CSH stand-in backend at ${b.base}  (codes print here; try mobile ${State.KNOWN} or nurse@csh.gov.np)")
}
