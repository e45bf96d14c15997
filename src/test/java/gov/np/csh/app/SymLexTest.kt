package gov.np.csh.app

import gov.np.csh.app.data.SymLex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SymLex's matching rules against the symptoms.json the app ships. */
@RunWith(RobolectricTestRunner::class)
class SymLexTest {
    private val lex = SymLex.get(RuntimeEnvironment.getApplication())
    private fun keys(ids: List<Int>) = ids.map { lex.syms[it].key }
    private fun found(t: String) = keys(lex.analyse(t).found)
    private fun guesses(t: String) = lex.analyse(t).guess.map { it.word to lex.syms[it.idx].key }

    @Test
    fun exactHitsAreWholeWordsInAnyScript() {
        assertEquals(listOf("headache", "fever"), found("tauko dukhyo ra jwaro"))
        assertEquals(listOf("fever", "cough"), found("मलाई ३ दिनदेखि ज्वरो र खोकी।"))
        // Spelling variants collapse (aa → a), and a word inside a longer word is no hit.
        assertEquals(listOf("tooth_pain"), found("Daant dukhyo"))
        assertEquals(emptyList<String>(), found("khokiharu"))
        // A hit's words are not guessed again.
        assertEquals(emptyList<Pair<String, String>>(), guesses("headache and fever"))
    }

    @Test
    fun misspellingsAreGuessedAboveTheThresholdOnly() {
        assertEquals(listOf("kohki" to "cough"), guesses("kohki"))                 // one swap in 5: 0.8
        assertEquals(listOf("pakhalla" to "diarrhoea"), guesses("pakhalla"))       // one edit in 8: 0.875
        assertEquals(emptyList<Pair<String, String>>(), guesses("pakalla"))       // two edits in 7: 0.71
        // One guess per symptom, the first one kept.
        assertEquals(listOf("kohki" to "cough"), guesses("kohki khoik"))
    }

    @Test
    fun twoWordsAreGuessedTogetherWhenTheyScoreHigher() {
        assertEquals(listOf("chest pian" to "chest_pain"), guesses("chest pian"))
        // A pain word joins the word before it even though it is a stop word ("tauku" alone is
        // no guess).
        assertEquals(listOf("tauku dukhyo" to "headache"), guesses("tauku dukhyo"))
    }

    @Test
    fun stopWordsAreNeverGuessed() {
        // "want" is one edit from "banta" (vomiting) once normalized, but it is a stop word.
        assertEquals(emptyList<Pair<String, String>>(), guesses("I want to see a doctor"))
        // A stop word other than a pain word joins no bigram: "dissa lagyo" is not taken for
        // "disa lagyo" (diarrhoea), although the two words together score 0.91.
        assertEquals(emptyList<Pair<String, String>>(), guesses("dissa lagyo"))
    }
}
