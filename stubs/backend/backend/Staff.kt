// Stand-in for the hospital's server, written for local runs and tests: the staff side (sign-in,
// nurse desk, doctor workspace, management, attendance), computed from the tickets it holds.
package backend

import java.time.LocalDateTime
import java.time.YearMonth
import org.json.JSONObject

val PRIORITIES = setOf("routine", "emergency", "pregnant", "elderly", "child", "disabled")

fun State.staffLogin(b: JSONObject): JSONObject {
    val email = b.optString("email").trim().lowercase()
    if (email !in staff) return j("ok" to false, "error" to "No account for that email.")
    val c = code6()
    otps[email] = c; Backend.codes[email] = c
    println("[E-mail to $email] CSH staff sign-in code: $c")
    return j("ok" to true, "message" to "Code sent to $email.")
}

fun State.staffVerify(b: JSONObject): JSONObject {
    val email = b.optString("email").trim().lowercase()
    val c = b.optString("otp").trim()
    if (c.isEmpty() || otps[email] != c) return j("ok" to false, "error" to "Invalid or expired code.")
    otps.remove(email)
    val tok = secret("st_")
    staffTokens[tok] = email
    return j("ok" to true, "token" to tok)
}

fun State.staffFor(bearer: String?): Staff? = staffTokens[bearer ?: ""]?.let { staff[it] }

fun State.me(s: Staff) = j("ok" to true, "name" to s.en, "name_ne" to s.ne, "email" to s.email, "app_role" to s.appRole,
    "role" to s.role).apply { s.doctorId?.let { put("doctor_id", it) } }

/** A ticket as the staff screens show it; waited_min runs from arrival to the call (or to now). */
fun pJson(t: Ticket) = j(
    "token" to t.token, "name" to t.name, "age" to t.age, "sex" to t.sex, "room" to t.desk.room, "status" to t.status,
    "priority" to t.priority, "category" to t.category, "waited_min" to minutes(t.created, t.called ?: LocalDateTime.now()),
    "doctor_en" to (t.doctor?.en ?: ""), "doctor_ne" to (t.doctor?.ne ?: ""), "recalled" to t.recalled)

fun State.nurseQueue(): JSONObject {
    val active = todays { it.doctor != null && it.status in setOf("waiting", "called", "serving") }
    val shown = active.filter { it.status != "waiting" }.sortedBy { it.seq } + active.filter { it.status == "waiting" }.sortedWith(queueOrder)
    return j("ok" to true,
        "rooms" to arr(doctors.sortedBy { it.room }.map { d -> j("room" to d.room, "waiting" to waitingAt(d).size) }),
        "patients" to arr(shown.map { pJson(it) }))
}

fun State.setPriority(b: JSONObject): JSONObject {
    val p = b.optString("priority")
    if (p !in PRIORITIES) return j("ok" to false, "error" to "Unknown priority.")
    val t = todays { it.token == b.optString("token") && it.status in setOf("waiting", "called", "serving") }.firstOrNull()
        ?: return j("ok" to false, "error" to "No such token in today's queue.")
    t.priority = p
    return j("ok" to true, "message" to "${t.token} set to $p.")
}

fun State.doctorById(id: String) = doctors.firstOrNull { it.id == id.toIntOrNull() }

fun State.doctorQueue(id: String): JSONObject? {
    val d = doctorById(id) ?: return null
    val mine = todays { it.desk == d }
    val counts = JSONObject()
    listOf("waiting", "called", "serving", "served", "no_show").forEach { st -> counts.put(st, mine.count { it.status == st }) }
    return j("ok" to true, "doctor" to doctorJson(d), "counts" to counts, "total" to mine.size,
        "current" to current(d)?.let { pJson(it) }, "waiting" to arr(waitingAt(d).map { pJson(it) }),
        "done" to arr(mine.filter { it.status == "served" || it.status == "no_show" }.sortedByDescending { it.seq }.map { pJson(it) }))
}

/** next: first waiting -> called (only when no one is called or serving); recall keeps called; serve: called -> serving;
 *  done: called|serving -> served; no_show: called|serving -> no_show. Anything else is refused. */
fun State.act(id: String, b: JSONObject): JSONObject? {
    val d = doctorById(id) ?: return null
    fun no(msg: String) = j("ok" to false, "error" to msg)
    val action = b.optString("action")
    if (action == "next") {
        current(d)?.let { return no("Finish ${it.token} first.") }
        val t = waitingAt(d).firstOrNull() ?: return no("No one is waiting.")
        t.status = "called"; t.called = LocalDateTime.now()
        return j("ok" to true, "message" to "${t.token} called to room ${d.room}.", "token" to t.token)
    }
    val tok = b.optString("token").ifBlank { current(d)?.token ?: "" }
    val t = todays { it.desk == d && it.token == tok }.firstOrNull() ?: return no("No such token in this queue.")
    val (from, to) = when (action) {
        "recall" -> setOf("called") to "called"
        "serve" -> setOf("called") to "serving"
        "done" -> setOf("called", "serving") to "served"
        "no_show" -> setOf("called", "serving") to "no_show"
        else -> return no("Unknown action.")
    }
    if (t.status !in from) return no("\"$action\" is not allowed while ${t.token} is ${t.status}.")
    if (action == "recall") t.recalled++
    t.status = to
    return j("ok" to true, "message" to "${t.token} ${if (action == "recall") "recalled" else to.replace('_', ' ')}.", "token" to t.token)
}

fun State.upcoming(id: String): JSONObject? {
    val d = doctorById(id) ?: return null
    return j("ok" to true, "days" to arr((1L..7).map { n ->
        val day = today().plusDays(n)
        val ts = tickets.filter { it.desk == d && it.date == day && it.status == "booked" }
        j("date" to "$day", "count" to ts.size, "nijamati" to ts.count { it.category == "nijamati" })
    }))
}

fun State.overview(): JSONObject {
    val now = todays()
    fun tally(ts: List<Ticket>) = Triple(ts.size, ts.count { it.status == "waiting" }, ts.count { it.status == "served" })
    val (total, waiting, served) = tally(now)
    val early = now.count { it.created.toLocalTime().hour < 8 }
    return j("ok" to true,
        "stats" to j("total" to total, "waiting" to waiting, "served" to served, "avg_wait" to avgWait(now)),
        "db" to j("date" to "${today()}", "civil_servants" to now.count { it.category == "nijamati" },
            "before8_pct" to (if (total == 0) 0 else Math.round(100.0 * early / total).toInt())),
        "week" to arr((6L downTo 0).map { n -> today().minusDays(n).let { day -> j("date" to "$day", "n" to tickets.count { it.date == day }) } }),
        "depts" to arr(depts.map { dp ->
            val (t, w, s) = tally(now.filter { it.doctor?.dept == dp })
            j("name_en" to dp.en, "name_ne" to dp.ne, "total" to t, "waiting" to w, "served" to s)
        }))
}

fun State.mgmtDoctors() = j("ok" to true, "doctors" to arr(doctors.map { d ->
    val ts = todays { it.desk == d }
    j("id" to d.id, "doctor" to d.en, "doctor_ne" to d.ne, "room" to d.room, "waiting" to ts.count { it.status == "waiting" },
        "served" to ts.count { it.status == "served" }, "total" to ts.size)
}))

fun State.attendance(s: Staff, ym: String?): JSONObject {
    val month = runCatching { if (ym.isNullOrBlank()) YearMonth.now() else YearMonth.parse(ym) }.getOrNull()
        ?: return j("ok" to false, "error" to "Month must be yyyy-MM.")
    val days = JSONObject()
    s.days.filterKeys { YearMonth.from(it) == month }.forEach { (d, st) -> days.put("$d", j("status" to st)) }
    return j("ok" to true,
        "employee" to j("name_ne" to s.ne, "name_en" to s.en, "post" to s.role, "group" to s.group, "no" to s.no),
        "days" to days, "leaves" to arr(s.leaves),
        "roster" to arr(s.roster.map { j("date" to "${it.first}", "shift" to it.second) }))
}
