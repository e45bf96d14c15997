package gov.np.csh.app.data

import android.content.Context
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import org.json.JSONObject

/**
 * Loads assets/symptoms.json and matches free text against the symptom variants,
 * using a normalized substring pass plus a fuzzy pass for misspellings.
 */
class SymLex(ctx: Context) {

    data class Sym(
        val key: String,
        val ne: String,
        val en: String,
        val variants: List<String>,
        val redflag: Boolean
    )

    data class Opt(val key: String, val ne: String, val en: String)

    val syms: List<Sym>
    val stop: Set<String>
    val duration: List<Opt>
    val severity: List<Opt>

    init {
        val json = ctx.assets.open("symptoms.json").bufferedReader().use { it.readText() }
        val o = JSONObject(json)
        syms = o.list("symptoms").map {
            val v = it.optJSONArray("variants")
            val vs = if (v != null) (0 until v.length()).map { i -> v.optString(i) } else emptyList()
            Sym(
                it.s("key"),
                it.s("ne"),
                it.s("en"),
                vs,
                it.b("redflag")
            )
        }
        val st = o.optJSONArray("stop")
        stop = if (st != null) (0 until st.length()).map { st.optString(it) }.toSet() else emptySet()
        duration = o.list("duration").map { Opt(it.s("key"), it.s("ne"), it.s("en")) }
        severity = o.list("severity").map { Opt(it.s("key"), it.s("ne"), it.s("en")) }
    }

    // ---------- normalization ----------
    fun norm(t: String): String {
        var s = t.lowercase(Locale.ROOT)
        s = s.replace(punct, " ")
        // Collapse common romanized spelling variants so variants match.
        s = s.replace("chh", "ch")
            .replace("aa", "a")
            .replace("ee", "i")
            .replace("oo", "u")
            .replace("sh", "s")
            .replace("w", "b")
            .replace("v", "b")
        s = s.replace(Regex("\\s+"), " ").trim()
        return s
    }

    // ---------- fuzzy distance (optimal string alignment, small strings) ----------
    private fun osa(a: String, b: String): Int {
        if (a == b) return 0
        val n = a.length; val m = b.length
        if (n == 0) return m; if (m == 0) return n
        val d = Array(n + 1) { IntArray(m + 1) }
        for (i in 0..n) d[i][0] = i
        for (j in 0..m) d[0][j] = j
        for (i in 1..n) for (j in 1..m) {
            val cost = if (a[i - 1] == b[j - 1]) 0 else 1
            d[i][j] = minOf(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost)
            if (i > 1 && j > 1 && a[i - 1] == b[j - 2] && a[i - 2] == b[j - 1])
                d[i][j] = minOf(d[i][j], d[i - 2][j - 2] + 1)
        }
        return d[n][m]
    }

    private fun simil(a: String, b: String): Double {
        val mx = max(a.length, b.length)
        // Two empty strings score 0.0, so they never count as a match.
        if (mx == 0) return 0.0
        // "pain" against "pian" is one transposition over length 4, giving 0.75.
        return 1.0 - osa(a, b).toDouble() / mx
    }

    data class Guess(val word: String, val idx: Int)
    data class Analysis(val found: List<Int>, val guess: List<Guess>)

    /**
     * Single-pass analysis:
     *  - exact normalized substring hits on variants → [found]
     *  - fuzzy hits for misspellings, single words and 2-word bigrams → [guess]
     *
     * A 2-word guess only replaces a 1-word guess when it scores higher.
     */
    fun analyse(text: String): Analysis {
        /**
         * Padding with spaces lets the " $nv " check match whole words only, at the start and end
         * of the text as well.
         */
        val n = " " + norm(text) + " "

        val hit = sortedSetOf<Int>()
        val covered = mutableSetOf<String>()
        for ((i, s) in syms.withIndex()) {
            for (v in s.variants) {
                val nv = norm(v)
                // Empty variants are skipped because an empty text normalizes to two spaces, which
                // would match every one.
                if (nv.isNotEmpty() && n.contains(" $nv ")) {
                    hit.add(i)
                    // Words of an exact hit are marked so the fuzzy pass does not guess them
                    // again.
                    covered.addAll(nv.split(" "))
                }
            }
        }

        /**
         * The raw tokens stay index-aligned with ntoks because norm adds no spaces once
         * punctuation is gone.
         */
        val toks = text.lowercase(Locale.ROOT).replace(punct, " ")
            .split(Regex("\\s+")).filter { it.isNotBlank() }
        val ntoks = toks.map { norm(it) }

        // Pain words may form a bigram with the preceding token even when they are stop words.
        val painWords = setOf("pain", "dukhyo", "dukhne", "dukyo")

        val out = mutableListOf<Guess>()
        var i = 0
        while (i < ntoks.size) {
            val w1 = ntoks[i]
            var orig = toks[i]
            // Stop words are compared in both raw and normalized form, since the stop set itself
            // is not normalized.
            if (w1 in covered || w1 in stop || toks[i] in stop ||
                w1.length < 3 || w1.all { it.isDigit() }
            ) { i++; continue }

            // Two-word bigram, skipped when the next word is a stop word that is not a pain word.
            val w2 = toks.getOrNull(i + 1)
            val allowBigram = w2 != null && (w2 !in stop || w2 in painWords)
            val bi = if (allowBigram) "$w1 ${ntoks[i + 1]}" else null
            var best = best(hit, w1)
            val bb = if (bi != null) this.best(hit, bi) else Pair(-1, 0.0)
            // An accepted bigram consumes the next token as well, so it is not scored again alone.
            if (bb.second > best.second && bb.second >= 0.78) {
                best = bb; orig = "${toks[i]} ${toks[i + 1]}"; i++
            }
            // A score of 1.0 is left out, so only imperfect matches become guesses.
            if (best.first >= 0 && best.second >= 0.72 && best.second < 1.0) {
                // Only one guess is kept per symptom, and the earliest one wins.
                if (out.none { it.idx == best.first }) out.add(Guess(orig, best.first))
            }
            i++
        }
        return Analysis(hit.toList(), out)
    }

    /** Best fuzzy symptom match for a single token or joined bigram. */
    private fun best(hit: Set<Int>, w: String): Pair<Int, Double> {
        var best = -1; var bv = 0.0
        for ((i, s) in syms.withIndex()) {
            if (i in hit) continue
            for (v in s.variants) {
                val nv = norm(v)
                // Skips variants whose length differs by more than 3, which avoids most osa calls.
                if (abs(nv.length - w.length) > 3) continue
                val sim = simil(w, nv)
                // Strict comparison keeps the earliest symptom on ties.
                if (sim > bv) { bv = sim; best = i }
            }
        }
        return Pair(best, bv)
    }

    companion object {
        @Volatile private var inst: SymLex? = null
        /**
         * Keeping the application context stops the shared instance from holding an Activity.
         */
        fun get(ctx: Context): SymLex =
            inst ?: synchronized(this) { inst ?: SymLex(ctx.applicationContext).also { inst = it } }

        // The Devanagari danda (।) ends Nepali sentences as the full stop does English ones.
        private val punct = Regex("[.,;:!?()/\\\\\"'\\-।]+")
    }
}
