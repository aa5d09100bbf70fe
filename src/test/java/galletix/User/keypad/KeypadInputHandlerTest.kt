/*
 * Calls KeypadInputHandler directly on plain state holders that each test changes step by step. It
 * checks where each digit lands and when focus moves from Number to Amount.
 */
package galletix.User.keypad

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test

class KeypadInputHandlerTest {

    private val activeField = mutableStateOf(ActiveField.Number)
    private val keyword = mutableStateOf<String?>(null)
    private val number = mutableStateOf("")
    private val newAmountExpected = mutableStateOf(false)
    private val amount = mutableStateOf("")
    private val editingReverse = mutableStateOf(false)
    private val reverseAmount = mutableStateOf("")
    private val handler = KeypadInputHandler(
        activeField, keyword, number, newAmountExpected, amount, editingReverse, reverseAmount
    )

    /** Types [keys] into a fresh Number field under [selected]; returns the number and the field. */
    private fun number(selected: String?, keys: String): Pair<String, ActiveField> {
        keyword.value = selected
        number.value = ""
        activeField.value = ActiveField.Number
        keys.forEach { handler(it.toString()) }
        return number.value to activeField.value
    }

    @Test
    fun keywordDecidesHowManyDigitsTheNumberTakes() {
        val oneDigit = "\u101b\u103e\u1031\u1037\u1015\u1030\u1038"
        // Under oneDigit a single digit completes the number; typing again after returning to
        // Number replaces it with 7 rather than appending.
        assertEquals("3" to ActiveField.Amount, number(oneDigit, "3"))
        activeField.value = ActiveField.Number
        handler("7")
        assertEquals("7" to ActiveField.Amount, number.value to activeField.value)

        val series = "\u101b\u103e\u1031\u1037\u1005\u102e\u1038\u101b\u102e\u1038"
        assertEquals("45" to ActiveField.Amount, number(series, "45"))
        activeField.value = ActiveField.Number
        // Under series a third digit typed in Number is dropped, and 45 stays.
        handler("6")
        assertEquals("45", number.value)

        // Under this keyword a digit adds nothing to the number but still moves focus to Amount.
        assertEquals("" to ActiveField.Amount, number("\u1011\u103d\u102d\u102f\u1004\u103a", "1"))
        assertEquals("12345" to ActiveField.Number, number("\u1001\u103d\u1031", "12345"))
        // Without a keyword two digits stay in Number, and the third moves focus on.
        assertEquals("12" to ActiveField.Number, number(null, "12"))
        assertEquals("123" to ActiveField.Amount, number(null, "123"))
    }

    @Test
    fun amountDigitsGoToTheFieldBeingEdited() {
        activeField.value = ActiveField.Amount
        amount.value = "500"
        newAmountExpected.value = true
        // With newAmountExpected set, the first digit replaces 500 and clears the flag; the next
        // digit appends.
        handler("2")
        assertEquals("2", amount.value)
        assertEquals(false, newAmountExpected.value)
        handler("5")
        assertEquals("25", amount.value)

        amount.value = "500"
        newAmountExpected.value = true
        editingReverse.value = true
        // Digits go to the reverse amount while editingReverse is set, yet the expected new amount
        // still clears the kept 500.
        handler("1")
        handler("0")
        assertEquals("" to "10", amount.value to reverseAmount.value)

        activeField.value = ActiveField.Description
        // In Description no field takes the digit.
        handler("9")
        assertEquals(Triple("", "", "10"), Triple(number.value, amount.value, reverseAmount.value))
    }
}
