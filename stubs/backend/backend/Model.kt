// Stand-in for the hospital's server, written for local runs and tests: the state it keeps in
// memory and the seed it starts from. Every date and time is laid relative to LocalDate.now().
package backend

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale
import java.util.TreeMap
import org.json.JSONArray
import org.json.JSONObject

/** The stand-in's today: the "csh.today" setting when one is given, else the date. */
fun today(): LocalDate = System.getProperty("csh.today")?.let(LocalDate::parse) ?: LocalDate.now()

/** "sun".."sat", the form days_off uses. */
fun dow(d: LocalDate): String = d.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).lowercase()

// ─── JSON helpers (explicit arrays: Android's org.json does not wrap collections) ───
fun j(vararg p: Pair<String, Any?>): JSONObject =
    JSONObject().apply { p.forEach { put(it.first, it.second ?: JSONObject.NULL) } }
fun arr(items: Iterable<Any?>): JSONArray = JSONArray().apply { items.forEach { put(it ?: JSONObject.NULL) } }
fun JSONArray?.strs(): List<String> = if (this == null) emptyList() else (0 until length()).map { optString(it) }

class Dept(val code: Int, val prefix: String, val en: String, val ne: String)

/** Anything that takes tickets: a doctor's room or a diagnostic service. */
abstract class Desk(val room: String, val off: List<String>, val general: Int, val nijamati: Int) {
    abstract val prefix: String
    fun cap(category: String) = if (category == "nijamati") nijamati else general
    /** Works that weekday: never Saturday, never on a day off. */
    fun works(d: LocalDate) = d.dayOfWeek != DayOfWeek.SATURDAY && dow(d) !in off
    /** Bookable: works that day and the day is within the next 7 days, today included. */
    fun open(d: LocalDate) = works(d) && !d.isBefore(today()) && d.isBefore(today().plusDays(7))
}

class Doctor(val id: Int, val dept: Dept, val en: String, val ne: String, room: String, off: List<String>,
             general: Int, nijamati: Int) : Desk(room, off, general, nijamati) {
    override val prefix get() = dept.prefix
}

class Diag(val code: String, val en: String, val ne: String, val fee: Int, room: String, general: Int, nijamati: Int) :
    Desk(room, emptyList(), general, nijamati) {
    override val prefix get() = code
}

class Ticket(val seq: Int, val token: String, val desk: Desk, val date: LocalDate, var status: String,
             var priority: String, val category: String, val created: LocalDateTime,
             val name: String, val age: Int, val sex: String, val mobile: String) {
    var called: LocalDateTime? = null
    var recalled = 0
    val doctor get() = desk as? Doctor
    val diag get() = desk as? Diag
}

class Member(val id: String, val en: String, val ne: String, val relation: String, val dob: String, val hno: String,
             val blood: String, val visits: List<JSONObject>, val rx: List<JSONObject>, val labs: List<JSONObject>,
             val imaging: List<JSONObject>) {
    var fails = 0
    var lockedUntil: LocalDateTime? = null
}

class Pis(val no: String, val name: String, val gender: String, val age: Int, val mobile: String, val father: String,
          val members: List<Pair<String, String>>)

class Staff(val idx: Int, val email: String, val en: String, val ne: String, val appRole: String, val role: String,
            val group: String, val no: String, val doctorId: Int? = null) {
    val days = TreeMap<LocalDate, String>()
    val leaves = mutableListOf<JSONObject>()
    val roster = mutableListOf<Pair<LocalDate, String>>()
}

class Session(val mobile: String, val expires: LocalDate)
class BookingToken(val mobile: String) { var used = false }
class Grant(val session: String, val member: Member)

class State {
    val depts = listOf(
        Dept(1, "MED", "General Medicine", "सामान्य चिकित्सा"),
        Dept(2, "PED", "Paediatrics", "बाल रोग"),
        Dept(3, "GYN", "Obstetrics & Gynaecology", "स्त्री तथा प्रसूति रोग"),
        Dept(4, "ORT", "Orthopaedics", "हाड जोर्नी"),
        Dept(5, "ENT", "ENT & Dental", "नाक कान घाँटी तथा दन्त"),
        Dept(6, "EYE", "Ophthalmology", "आँखा"),
    )
    fun dept(code: Int) = depts.first { it.code == code }

    /** Weekdays after today other than Saturday, so that no doctor is off today: days off index into these. */
    private val later = (1L..6).map { today().plusDays(it) }.filter { it.dayOfWeek != DayOfWeek.SATURDAY }.map { dow(it) }
    private fun off(vararg i: Int) = i.map { later[it] }

    val doctors = listOf(
        Doctor(1, dept(1), "Dr. Anil Shrestha", "डा. अनिल श्रेष्ठ", "101", off(1), 30, 5),
        Doctor(2, dept(1), "Dr. Sunita Koirala", "डा. सुनिता कोइराला", "102", off(0, 3), 25, 4),
        Doctor(3, dept(2), "Dr. Bikash Adhikari", "डा. विकास अधिकारी", "201", off(2), 20, 4),
        Doctor(4, dept(3), "Dr. Pramila Rai", "डा. प्रमिला राई", "205", off(4), 20, 3),
        Doctor(5, dept(4), "Dr. Suresh Karki", "डा. सुरेश कार्की", "301", off(3), 15, 3),
        Doctor(6, dept(5), "Dr. Manish Joshi", "डा. मनिष जोशी", "305", off(1, 4), 15, 2),
        Doctor(7, dept(6), "Dr. Anjana Lama", "डा. अञ्जना लामा", "401", off(2), 15, 2),
        Doctor(8, dept(2), "Dr. Rajan Poudel", "डा. राजन पौडेल", "202", off(3), 4, 1),
    )
    val diags = listOf(
        Diag("XRAY", "X-ray", "एक्स-रे", 500, "B-02", 20, 5),
        Diag("USG", "Ultrasound", "अल्ट्रासाउन्ड", 800, "B-05", 12, 3),
        Diag("ECG", "ECG", "इसिजी", 300, "B-07", 15, 3),
        Diag("LAB", "Blood tests", "रगत परीक्षण", 0, "G-03", 40, 10),
    )

    val tickets = mutableListOf<Ticket>()
    private val counters = HashMap<String, Int>()
    private var seq = 0

    val family = HashMap<String, List<Member>>()      // mobile -> family members
    val pis = HashMap<String, Pis>()
    val staff = LinkedHashMap<String, Staff>()         // e-mail -> account
    val otps = HashMap<String, String>()              // mobile or e-mail -> pending code
    val sessions = HashMap<String, Session>()
    val staffTokens = HashMap<String, String>()       // bearer -> e-mail
    val bookingTokens = HashMap<String, BookingToken>()
    val grants = HashMap<String, Grant>()

    fun add(desk: Desk, date: LocalDate, status: String, priority: String, category: String, created: LocalDateTime,
            name: String, age: Int, sex: String, mobile: String = ""): Ticket {
        val n = (counters[desk.prefix] ?: 0) + 1
        counters[desk.prefix] = n
        return Ticket(++seq, "%s-%03d".format(desk.prefix, n), desk, date, status, priority, category, created,
            name, age, sex, mobile).also { tickets += it }
    }

    /** Places left for [cat] on [d]: capacity less that day's tickets of the category. */
    fun left(desk: Desk, d: LocalDate, cat: String) =
        maxOf(0, desk.cap(cat) - tickets.count { it.desk == desk && it.date == d && it.category == cat })

    // ─── seed ───
    private val pool = listOf(
        Triple("Hari Prasad Bhandari", 67, "M"), Triple("Kamala Devi Khadka", 54, "F"), Triple("Bishnu Maya Rai", 29, "F"),
        Triple("Dipesh Gurung", 8, "M"), Triple("Laxmi Tamang", 33, "F"), Triple("Prakash Magar", 45, "M"),
        Triple("Sabina Karki", 26, "F"), Triple("Nabin Basnet", 38, "M"), Triple("Ganga Thapa Magar", 71, "F"),
        Triple("Roshan Shahi", 5, "M"), Triple("Parbati Bista", 31, "F"), Triple("Mohan Lal Yadav", 59, "M"),
        Triple("Rekha Chaudhary", 24, "F"), Triple("Sanjay Pandey", 48, "M"), Triple("Aayush Khatri", 3, "M"),
        Triple("Srijana Oli", 11, "F"),
    )
    /** A pooled patient who fits the desk and priority (children at paediatrics, women at gynaecology). */
    private fun who(i: Int, desk: Desk? = null, pri: String = "routine"): Triple<String, Int, String> {
        val dept = (desk as? Doctor)?.dept?.prefix
        val fit = pool.filter { (_, a, s) ->
            when {
                pri == "child" || dept == "PED" -> a < 15
                pri == "pregnant" || dept == "GYN" -> s == "F" && a in 18..45
                pri == "elderly" -> a >= 60
                else -> a >= 15
            }
        }
        return fit[i % fit.size]
    }

    init { seedTickets(); seedPatients(); seedStaff() }

    private fun seedTickets() {
        val t0 = today()
        // Last 7 days: a few each day, mostly served.
        for (d in 7 downTo 1) {
            val date = t0.minusDays(d.toLong())
            for (k in 0 until 3 + d % 3) {
                val doc = doctors[(d * 3 + k) % 8]
                val w = who(d * 5 + k, doc)
                val t = add(doc, date, if (k == 1 && d % 2 == 0) "no_show" else "served", "routine",
                    if (k % 3 == 2) "nijamati" else "general", date.atTime(7, 0).plusMinutes(25L * k), w.first, w.second, w.third)
                t.called = t.created.plusMinutes(15L + 5 * k)
            }
            if (d == 6) add(doctors[0], date, "served", "routine", "general", date.atTime(9, 40), "Ram Bahadur Thapa", age(RAM_DOB), "M", KNOWN)
                .called = date.atTime(10, 5)
            if (d == 3) add(doctors[3], date, "served", "routine", "general", date.atTime(8, 20), "Sita Thapa", age("1987-09-12"), "F", KNOWN)
                .called = date.atTime(8, 50)
        }
        // Today: doctor, created, status, priority, category, minutes until called ("-" = not called yet).
        val rows = """
            1 06:40 served routine general 20 | 1 06:50 served elderly nijamati 15 | 1 07:05 no_show routine general 30
            1 07:15 served routine general 25 | 1 07:20 serving routine nijamati 40 | 1 07:30 waiting routine general -
            1 07:45 waiting routine general - K | 1 08:10 waiting elderly general - | 1 08:20 waiting routine nijamati -
            1 08:30 waiting pregnant general - | 2 06:55 served routine general 10 | 2 07:40 served routine nijamati 20
            2 08:05 called routine general 35 | 2 08:15 waiting routine general - | 2 08:40 waiting disabled nijamati -
            2 09:00 waiting routine general - | 3 07:10 served child general 15 | 3 08:00 waiting child general -
            3 08:25 waiting routine general - | 4 07:50 serving pregnant general 10 | 4 08:35 waiting pregnant nijamati -
            4 09:05 waiting routine general - | 5 06:45 served elderly general 30 | 5 07:35 served routine general 25
            5 09:10 waiting routine general - | 6 08:45 waiting routine general - | 6 09:20 waiting routine nijamati -
            7 07:00 served routine general 20 | 7 07:55 no_show routine general 30 | 7 09:30 waiting elderly general -
            8 08:50 waiting child general -"""
        rows.split('|', '\n').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, row ->
            val c = row.split(' ')
            val at = t0.atTime(LocalTime.parse(c[1]))
            val known = c.size > 6
            val doc = doctors[c[0].toInt() - 1]
            val w = if (known) Triple("Ram Bahadur Thapa", age(RAM_DOB), "M") else who(i, doc, c[3])
            val t = add(doc, t0, c[2], c[3], c[4], at, w.first, w.second, w.third, if (known) KNOWN else "")
            if (c[5] != "-") t.called = at.plusMinutes(c[5].toLong())
        }
        // Next 7 days: booked appointments, made over the days before.
        for (d in 1..7) {
            val date = t0.plusDays(d.toLong())
            val open = doctors.filter { it.works(date) }
            if (open.isEmpty()) continue
            for (k in 0 until 3) {
                val doc = open[(d + k * 3) % open.size]
                val w = who(d * 3 + k + 4, doc)
                add(doc, date, "booked", "routine", if (k == 1) "nijamati" else "general",
                    t0.minusDays(k.toLong()).atTime(10, 15 + 10 * k), w.first, w.second, w.third)
            }
        }
        val kid = doctors[2]
        val kidDay = (1..6L).map { t0.plusDays(it) }.first { kid.works(it) }
        add(kid, kidDay, "booked", "child", "general", t0.minusDays(1).atTime(19, 5), "Aarav Thapa", age("2016-01-30"), "M", KNOWN)
        val xray = diags[0]
        val xrayDay = (1..6L).map { t0.plusDays(it) }.first { xray.works(it) }
        add(xray, xrayDay, "booked", "routine", "general", t0.minusDays(2).atTime(16, 30), "Ram Bahadur Thapa", age(RAM_DOB), "M", KNOWN)
        // Dr. Rajan Poudel's first working day after today is full in both categories.
        val small = doctors[7]
        val full = (1..6L).map { t0.plusDays(it) }.first { small.works(it) }
        for (cat in listOf("general", "nijamati")) repeat(left(small, full, cat)) {
            val w = who(it + 2, small)
            add(small, full, "booked", "child", cat, t0.minusDays(1).atTime(11, 10 + it), w.first, w.second, w.third)
        }
    }

    private fun rec(vararg p: Pair<String, Any?>) = j(*p)
    private fun ago(days: Long) = today().minusDays(days).toString()

    private fun seedPatients() {
        val med = dept(1); val gyn = dept(3); val ped = dept(2)
        fun visit(days: Long, type: String, d: Dept, doc: String, complaint: String) =
            rec("date" to ago(days), "type" to type, "dept_en" to d.en, "dept_ne" to d.ne, "doctor" to doc, "complaint" to complaint)
        fun rx(drug: String, dose: String, freq: String, dur: String) =
            rec("drug" to drug, "dose" to dose, "frequency" to freq, "duration" to dur)
        fun lab(test: String, result: String, flag: String, value: String) =
            rec("test" to test, "result" to result, "flag" to flag, "value" to value)
        fun img(kind: String, report: String, attach: String) = rec("kind" to kind, "report" to report, "attach" to attach)
        family[KNOWN] = listOf(
            Member("M1001", "Ram Bahadur Thapa", "राम बहादुर थापा", "Self", RAM_DOB, "CSH-2076-004512", "B+",
                listOf(visit(6, "OPD", med, "Dr. Anil Shrestha", "Fever and headache for 3 days"),
                    visit(95, "OPD", med, "Dr. Sunita Koirala", "Follow-up for high blood pressure"),
                    visit(410, "Emergency", med, "Dr. Anil Shrestha", "Chest discomfort after exertion")),
                listOf(rx("Amlodipine", "5 mg", "Once daily", "30 days"), rx("Paracetamol", "500 mg", "Three times a day", "3 days")),
                listOf(lab("Haemoglobin", "Normal", "normal", "14.2 g/dL"), lab("Fasting blood sugar", "High", "abnormal", "132 mg/dL")),
                listOf(img("Chest X-ray", "No active lung lesion. Heart size normal.", "xray-chest-M1001.pdf"))),
            Member("M1002", "Sita Thapa", "सीता थापा", "Wife", "1987-09-12", "CSH-2077-007731", "O+",
                listOf(visit(3, "OPD", gyn, "Dr. Pramila Rai", "Lower abdominal pain")),
                listOf(rx("Iron + folic acid", "1 tablet", "Once daily", "90 days")),
                listOf(lab("Haemoglobin", "Low", "abnormal", "10.1 g/dL"), lab("Urine routine", "Normal", "normal", "No pus cells")),
                listOf(img("USG abdomen and pelvis", "Normal study.", ""))),
            Member("M1003", "Aarav Thapa", "आरव थापा", "Son", "2016-01-30", "CSH-2080-011873", "B+",
                listOf(visit(40, "OPD", ped, "Dr. Bikash Adhikari", "Cough and runny nose")),
                listOf(rx("Amoxicillin syrup", "250 mg / 5 ml", "Three times a day", "5 days")),
                listOf(lab("Complete blood count", "Normal", "normal", "TLC 8,200 /cumm")), emptyList()),
        )
        family[OTHER] = listOf(
            Member("M2001", "Gita Sharma", "गीता शर्मा", "Self", "1979-11-02", "CSH-2078-000981", "A+",
                listOf(visit(20, "OPD", med, "Dr. Sunita Koirala", "Joint pain")), emptyList(),
                listOf(lab("Uric acid", "Normal", "normal", "5.4 mg/dL")), emptyList()),
            Member("M2002", "Anisha Sharma", "अनिशा शर्मा", "Daughter", "2010-06-15", "CSH-2081-002210", "A+",
                emptyList(), emptyList(), emptyList(), emptyList()),
        )
        pis["123456"] = Pis("123456", "Ram Bahadur Thapa", "male", age(RAM_DOB), KNOWN, "Hari Bahadur Thapa",
            listOf("Self" to "Ram Bahadur Thapa", "Spouse" to "Sita Thapa", "Son" to "Aarav Thapa"))
        pis["234567"] = Pis("234567", "Gita Sharma", "female", 46, OTHER, "Krishna Prasad Sharma",
            listOf("Self" to "Gita Sharma", "Daughter" to "Anisha Sharma"))
    }

    private fun seedStaff() {
        listOf(
            Staff(0, "nurse@csh.gov.np", "Sarita Gurung", "सरिता गुरुङ", "nurse", "Staff Nurse", "Nursing", "CSH-1042"),
            Staff(1, "doctor@csh.gov.np", "Dr. Anil Shrestha", "डा. अनिल श्रेष्ठ", "doctor", "Consultant Physician",
                "Medical", "CSH-0117", doctorId = 1),
            Staff(2, "mgmt@csh.gov.np", "Binod Adhikari", "बिनोद अधिकारी", "management", "Medical Superintendent",
                "Administration", "CSH-0003"),
            Staff(3, "staff@csh.gov.np", "Maya Tamang", "माया तामाङ", "staff", "Records Officer", "Administration", "CSH-0561"),
        ).forEach { s -> staff[s.email] = s; attendance(s) }
    }

    /** Days from the first of last month up to today, three leave requests and the coming week's roster. */
    private fun attendance(s: Staff) {
        val t0 = today()
        val leaveFrom = t0.minusDays(20); val leaveTo = t0.minusDays(19)
        fun workdays(a: LocalDate, b: LocalDate) = generateSequence(a) { it.plusDays(1) }.takeWhile { !it.isAfter(b) }
            .count { it.dayOfWeek != DayOfWeek.SATURDAY }
        s.leaves += j("kind" to "Home leave", "from" to "$leaveFrom", "to" to "$leaveTo", "days" to workdays(leaveFrom, leaveTo), "status" to "approved")
        s.leaves += j("kind" to "Sick leave", "from" to "${t0.minusDays(12)}", "to" to "${t0.minusDays(12)}", "days" to 1, "status" to "rejected")
        s.leaves += j("kind" to "Casual leave", "from" to "${t0.plusDays(4)}", "to" to "${t0.plusDays(5)}",
            "days" to workdays(t0.plusDays(4), t0.plusDays(5)), "status" to "pending")
        var d = t0.withDayOfMonth(1).minusMonths(1)
        while (!d.isAfter(t0)) {
            s.days[d] = when {
                d.dayOfWeek == DayOfWeek.SATURDAY -> "holiday"
                !d.isBefore(leaveFrom) && !d.isAfter(leaveTo) -> "leave"
                else -> when ((d.dayOfYear + s.idx * 5) % 17) { 3 -> "absent"; 8 -> "half_day"; else -> "present" }
            }
            d = d.plusDays(1)
        }
        val shifts = listOf("morning", "evening", "night")
        val doc = doctors.firstOrNull { it.id == s.doctorId }
        for (i in 0L until 7) {
            val day = t0.plusDays(i)
            s.roster += day to when {
                doc != null -> if (doc.works(day)) "morning" else "off"
                day.dayOfWeek == DayOfWeek.SATURDAY -> "off"
                else -> shifts[((i + s.idx) % 3).toInt()]
            }
        }
    }

    companion object {
        const val KNOWN = "9841000001"
        const val OTHER = "9851000002"
        const val RAM_DOB = "1983-04-23"
    }
}
