// Stand-in for the hospital's server, written for local runs and tests: the public, patient and
// booking answers, each worked out from the State it holds.
package backend

import java.security.SecureRandom
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.json.JSONObject

private val rnd = SecureRandom()
fun code6(): String = "%06d".format(rnd.nextInt(1_000_000))
fun secret(prefix: String): String = prefix + (1..24).map { "0123456789abcdef"[rnd.nextInt(16)] }.joinToString("")

// ─── queue helpers ───
/** Waiting order: any priority before routine, then arrival. */
val queueOrder: Comparator<Ticket> = compareBy({ if (it.priority == "routine") 1 else 0 }, { it.seq })

fun State.todays(pred: (Ticket) -> Boolean = { true }) = tickets.filter { it.date == today() && pred(it) }
fun State.waitingAt(desk: Desk) = todays { it.desk == desk && it.status == "waiting" }.sortedWith(queueOrder)
fun State.current(desk: Desk) = todays { it.desk == desk && (it.status == "called" || it.status == "serving") }.minByOrNull { it.seq }
fun minutes(a: LocalDateTime, b: LocalDateTime) = maxOf(0L, Duration.between(a, b).toMinutes()).toInt()
/** Mean minutes from created to called over the tickets that were called; null when none were. */
fun avgWait(ts: List<Ticket>): Int? =
    ts.mapNotNull { t -> t.called?.let { minutes(t.created, it) } }.takeIf { it.isNotEmpty() }?.average()?.let { Math.round(it).toInt() }

fun State.doctorJson(d: Doctor) = j(
    "id" to d.id, "code" to d.dept.code, "name_en" to d.en, "name_ne" to d.ne, "dept_en" to d.dept.en,
    "dept_ne" to d.dept.ne, "room" to d.room, "days_off" to arr(d.off), "waiting" to waitingAt(d).size,
    "serving" to (current(d)?.token ?: ""))

fun State.dayJson(desk: Desk, d: LocalDate): JSONObject {
    val open = desk.open(d)
    return j("ymd" to "$d", "today" to (d == today()), "open" to open,
        "general" to (if (open) left(desk, d, "general") else 0), "nijamati" to (if (open) left(desk, d, "nijamati") else 0))
}
fun State.week(desk: Desk) = arr((0L until 7).map { dayJson(desk, today().plusDays(it)) })

fun State.findDoctors(q: String?, code: String?): List<Doctor> {
    val needle = q.orEmpty().trim().lowercase()
    val c = code?.toIntOrNull()
    return doctors.filter { d ->
        (c == null || d.dept.code == c) &&
            (needle.isEmpty() || listOf(d.en, d.ne, d.dept.en, d.dept.ne).any { it.lowercase().contains(needle) })
    }
}

// ─── public ───
fun State.specialties() = j("ok" to true,
    "specialties" to arr(depts.map { j("code" to it.code, "name_en" to it.en, "name_ne" to it.ne) }))

fun State.doctorList(q: String?, code: String?) = j("ok" to true, "doctors" to arr(findDoctors(q, code).map { doctorJson(it) }))

fun State.doctorDays(id: String): JSONObject? {
    val d = doctors.firstOrNull { it.id == id.toIntOrNull() } ?: return null
    return j("ok" to true, "doctor" to doctorJson(d), "days" to week(d))
}

fun State.live(): JSONObject {
    val now = todays()
    val inService = now.filter { it.status == "called" || it.status == "serving" }.sortedBy { it.seq }
    return j("ok" to true, "waiting" to now.count { it.status == "waiting" }, "in_service" to inService.size,
        "serving" to arr(inService.map { t ->
            j("token" to t.token, "counter" to t.desk.room, "dept_en" to (t.doctor?.dept?.en ?: t.diag!!.en),
                "dept_ne" to (t.doctor?.dept?.ne ?: t.diag!!.ne))
        }),
        "depts" to arr(depts.map { dp ->
            val ts = now.filter { it.doctor?.dept == dp }
            j("code" to dp.code, "name_en" to dp.en, "name_ne" to dp.ne, "waiting" to ts.count { it.status == "waiting" },
                "avg_wait_min" to avgWait(ts))
        }))
}

fun State.catalog() = j("ok" to true,
    "departments" to arr(depts.map { dp ->
        j("code" to dp.code, "name_en" to dp.en, "name_ne" to dp.ne,
            "doctors" to arr(doctors.filter { it.dept == dp }.map { doctorJson(it).put("days", week(it)) }))
    }),
    "diagnostics" to arr(diags.map { g -> j("code" to g.code, "name_en" to g.en, "name_ne" to g.ne, "fee" to g.fee, "days" to week(g)) }))

// ─── symptoms ───
class Sym(val en: String, val ne: String, val depts: List<Int>)

val SYMPTOMS = mapOf(
    "headache" to Sym("headache", "टाउको दुखाइ", listOf(1)),
    "fever" to Sym("fever", "ज्वरो", listOf(1)),
    "cough" to Sym("cough", "खोकी", listOf(1, 5)),
    "chest_pain" to Sym("chest pain", "छाती दुखाइ", listOf(1)),
    "stomach_pain" to Sym("stomach pain", "पेट दुखाइ", listOf(1, 3)),
    "diarrhoea" to Sym("diarrhoea", "पखाला", listOf(1)),
    "vomiting" to Sym("vomiting", "बान्ता", listOf(1)),
    "rash" to Sym("rash", "छालामा बिमिरा", listOf(1)),
    "joint_pain" to Sym("joint pain", "जोर्नी दुखाइ", listOf(4, 1)),
    "back_pain" to Sym("back pain", "ढाड दुखाइ", listOf(4)),
    "ear_pain" to Sym("ear pain", "कान दुखाइ", listOf(5)),
    "eye_pain" to Sym("eye pain", "आँखा दुखाइ", listOf(6)),
    "tooth_pain" to Sym("tooth pain", "दाँत दुखाइ", listOf(5)),
    "breathless" to Sym("breathlessness", "सास फेर्न गाह्रो", listOf(1)),
    "dizziness" to Sym("dizziness", "रिंगटा", listOf(1, 5)),
    "sore_throat" to Sym("sore throat", "घाँटी दुखाइ", listOf(5)),
    "pregnancy" to Sym("pregnancy", "गर्भावस्था", listOf(3)),
    "child_fever" to Sym("fever in a child", "बच्चालाई ज्वरो", listOf(2)),
)

/** Departments ordered by how many of the given symptoms point at each (ties: first mentioned first). */
fun State.suggest(b: JSONObject): JSONObject {
    val keys = b.optJSONArray("symptoms").strs().distinct()
    val hits = LinkedHashMap<Int, MutableList<Sym>>()
    keys.forEach { k -> SYMPTOMS[k]?.let { s -> s.depts.forEach { hits.getOrPut(it) { mutableListOf() } += s } } }
    val red = "chest_pain" in keys || "breathless" in keys || b.optString("severity") == "severe"
    return j("ok" to true, "redflag" to red, "departments" to arr(hits.entries.sortedByDescending { it.value.size }.map { (c, ss) ->
        val dp = dept(c)
        j("code" to c, "name_en" to dp.en, "name_ne" to dp.ne, "why_en" to "Fits " + ss.joinToString(", ") { it.en },
            "why_ne" to ss.joinToString(", ") { it.ne } + " सँग मेल खान्छ")
    }))
}

// ─── patient sign-in ───
fun validMobile(m: String) = m.length == 10 && m.all { it.isDigit() } && (m.startsWith("98") || m.startsWith("97"))

fun State.sendOtp(b: JSONObject): JSONObject {
    val m = b.optString("mobile").trim()
    if (!validMobile(m)) return j("ok" to false, "msg_en" to "Enter a valid mobile number.")
    val c = code6()
    otps[m] = c; Backend.codes[m] = c
    println("[SMS to $m] CSH sign-in code: $c")
    return j("ok" to true, "msg_en" to "Code sent by SMS to ${m.take(3)}*****${m.takeLast(2)}.")
}

fun State.verifyOtp(b: JSONObject): JSONObject {
    val m = b.optString("mobile").trim()
    val c = b.optString("code").trim()
    if (c.isEmpty() || otps[m] != c) return j("ok" to false, "msg_en" to "Wrong code.")
    otps.remove(m)
    val s = Session(m, today().plusDays(30))
    val id = secret("ps_")
    sessions[id] = s
    return j("ok" to true, "session" to id, "expires" to "${s.expires}")
}

fun State.session(id: String?): Session? = sessions[id ?: ""]?.takeIf { !it.expires.isBefore(today()) }
val NO_AUTH get() = j("auth" to false, "ok" to false, "msg_en" to "Please sign in again.")

fun State.bookingJson(t: Ticket) = j(
    "token" to t.token, "kind" to (if (t.created.toLocalDate() == t.date) "token" else "appointment"),
    "status" to t.status, "date" to "${t.date}", "doctor_en" to (t.doctor?.en ?: ""), "doctor_ne" to (t.doctor?.ne ?: ""),
    "dept_en" to (t.doctor?.dept?.en ?: t.diag!!.en), "dept_ne" to (t.doctor?.dept?.ne ?: t.diag!!.ne),
    "room" to t.desk.room, "counter" to t.desk.room, "patient" to t.name,
    "ahead" to (if (t.status == "waiting" && t.date == today()) waitingAt(t.desk).indexOf(t) else null))

fun State.bookings(bearer: String?): JSONObject {
    val s = session(bearer) ?: return NO_AUTH
    val mine = tickets.filter { it.mobile == s.mobile }
    val live = setOf("booked", "waiting", "called", "serving")
    val (up, past) = mine.partition { !it.date.isBefore(today()) && it.status in live }
    return j("auth" to true, "upcoming" to arr(up.sortedWith(compareBy({ it.date }, { it.seq })).map { bookingJson(it) }),
        "past" to arr(past.sortedWith(compareBy<Ticket>({ it.date }, { it.seq }).reversed()).map { bookingJson(it) }))
}

fun age(dob: String): Int = java.time.Period.between(LocalDate.parse(dob), today()).years

fun State.profiles(bearer: String?): JSONObject {
    val s = session(bearer) ?: return NO_AUTH
    return j("auth" to true, "profiles" to arr(family[s.mobile].orEmpty().map {
        j("id" to it.id, "name_en" to it.en, "name_ne" to it.ne, "relation_label" to it.relation, "age" to age(it.dob))
    }))
}

const val LOCK_MINUTES = 15L

/** Right dob or hospital number gives a grant; five wrong answers in a row lock the member for 15 minutes. */
fun State.unlock(b: JSONObject, bearer: String?): JSONObject {
    val sid = b.optString("session").ifBlank { bearer.orEmpty() }
    val s = session(sid) ?: return NO_AUTH
    val m = family[s.mobile].orEmpty().firstOrNull { it.id == b.optString("member_id") }
        ?: return j("ok" to false, "err" to "bad")
    val now = LocalDateTime.now()
    m.lockedUntil?.let { if (now.isBefore(it)) return rate(now, it) }
    val right = when (b.optString("mode")) {
        "dob" -> b.optString("dob").trim() == m.dob
        "hno" -> b.optString("hno").trim().equals(m.hno, ignoreCase = true)
        else -> false
    }
    if (!right) {
        if (++m.fails < 5) return j("ok" to false, "err" to "bad")
        m.fails = 0
        m.lockedUntil = now.plusMinutes(LOCK_MINUTES)
        return rate(now, m.lockedUntil!!)
    }
    m.fails = 0
    val g = secret("g_")
    grants[g] = Grant(sid, m)
    return j("ok" to true, "grant" to g)
}

private fun rate(now: LocalDateTime, until: LocalDateTime) =
    j("ok" to false, "err" to "rate", "wait" to maxOf(1L, (Duration.between(now, until).seconds + 59) / 60))

fun State.records(grant: String?, bearer: String?): JSONObject {
    val s = session(bearer) ?: return NO_AUTH
    val g = grants[grant ?: ""]
    val gs = g?.let { session(it.session) }
    if (g == null || gs == null || gs.mobile != s.mobile) return j("ok" to false, "msg_en" to "Records are locked. Unlock them again.")
    val m = g.member
    return j("ok" to true,
        "patient" to j("name_en" to m.en, "name_ne" to m.ne, "blood_group" to m.blood, "hospital_no" to m.hno, "dob" to m.dob),
        "visits" to arr(m.visits), "prescriptions" to arr(m.rx), "labs" to arr(m.labs), "imaging" to arr(m.imaging))
}

// ─── booking ───
fun State.verifyPis(b: JSONObject): JSONObject {
    val p = pis[b.optString("pis_number").trim()] ?: return j("found" to false, "message" to "This PIS number was not found.")
    val mobile = b.optString("mobile").trim()
    fun norm(s: String) = s.trim().lowercase().split(Regex("\\s+")).joinToString(" ")
    val father = b.optString("father_name")
    if (mobile != p.mobile && (father.isBlank() || norm(father) != norm(p.father))) return j("found" to true, "verified" to false)
    val tok = secret("bt_")
    bookingTokens[tok] = BookingToken(mobile.ifBlank { p.mobile })
    return j("found" to true, "verified" to true, "booking_token" to tok,
        "holder" to j("name" to p.name, "gender" to p.gender, "age" to p.age),
        "members" to arr(p.members.map { j("rel_en" to it.first, "name" to it.second) }))
}

fun State.bookingToken(bearer: String?): JSONObject {
    val s = session(bearer) ?: return j("auth" to false)
    val tok = secret("bt_")
    bookingTokens[tok] = BookingToken(s.mobile)
    return j("auth" to true, "booking_token" to tok)
}

private fun refuse(msg: String) = j("ok" to false, "error" to msg, "data" to j("Note" to msg))

/** Takes one place of the day's capacity for the category, for a doctor or a diagnostic service. */
fun State.reserve(b: JSONObject): JSONObject {
    val bt = bookingTokens[b.optString("booking_token")]
    if (bt == null || bt.used) return refuse("Your booking session is not valid or was already used. Please start again.")
    val cat = b.optString("category", "general").ifBlank { "general" }
    if (cat != "general" && cat != "nijamati") return refuse("Unknown category.")
    val desk: Desk = b.optString("service_code").takeIf { it.isNotBlank() }?.let { c -> diags.firstOrNull { it.code == c } }
        ?: doctors.firstOrNull { b.has("doctor_id") && it.id == b.optInt("doctor_id", -1) }
        ?: return refuse("Choose a doctor or a service.")
    val date = b.optString("date").ifBlank { "${today()}" }.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        ?: return refuse("Bad date.")
    if (!desk.open(date)) return refuse("Not open for booking on $date.")
    if (left(desk, date, cat) <= 0) return refuse("No places left on $date.")
    bt.used = true
    val isToday = date == today()
    val t = add(desk, date, if (isToday) "waiting" else "booked", "routine", cat, LocalDateTime.now(),
        b.optString("pt_name").ifBlank { b.optString("name") }.ifBlank { "Patient" }, b.optInt("pt_age", 0),
        b.optString("pt_sex").ifBlank { b.optString("gender") }, bt.mobile.ifBlank { b.optString("phone") })
    val fee = t.diag?.fee ?: 0
    return bookingJson(t).put("ok", true).put("needs_payment", fee > 0).put("fee", fee)
}

fun State.payQr(token: String?): JSONObject {
    val t = tickets.firstOrNull { it.token == token } ?: return j("ok" to false, "error" to "No such token.")
    val fee = t.diag?.fee ?: 0
    if (fee <= 0) return j("ok" to false, "error" to "Nothing to pay for this token.")
    val ref = "CSH-${t.date.toString().replace("-", "")}-${t.token}"
    return j("ok" to true, "amount" to fee, "reference" to ref, "qr" to "CSHPAY|ref=$ref|amount=$fee|token=${t.token}")
}
