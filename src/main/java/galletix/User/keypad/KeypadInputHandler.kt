/*
 * Routes each keypad digit into shared Compose state: either the number entry, whose length limit
 * depends on the selected keyword, or the amount entry. When the number entry reaches its limit,
 * the handler switches activeField to Amount so later digits build the amount. In the Amount
 * field, newAmountExpected makes the next digit restart amountDigits, and editingReverse sends
 * digits to reverseAmountDigits instead. The caller supplies all of this state and sets the
 * keyword, flags and field that decide where a digit lands.
 */
package galletix.User.keypad

import androidx.compose.runtime.MutableState

class KeypadInputHandler(
    private val activeField: MutableState<ActiveField>,
    private val selectedKeyword: MutableState<String?>,
    private val numberInput: MutableState<String>,
    private val newAmountExpected: MutableState<Boolean>,
    private val amountDigits: MutableState<String>,
    private val editingReverse: MutableState<Boolean>,
    private val reverseAmountDigits: MutableState<String>
) : (String) -> Unit {

    /**
     * The digit is appended exactly as given, with no numeric check. The keyword is read again on
     * every call, so changing selectedKeyword partway through entry changes the limit for the very
     * next digit.
     */
    override fun invoke(digit: String) {
        when (activeField.value) {
            ActiveField.Number -> {
                // Keywords here cap the number entry at one digit and switch to Amount. Example:
                // entry "5" with digit 8 gives "8" rather than dropping the digit.
                val oneDigitKeywords = setOf(
                    "\u101b\u103e\u1031\u1037\u1015\u1030\u1038",
                    "\u1014\u1031\u102c\u1000\u103a\u1015\u1030\u1038",
                    "\u1014\u1031\u102c\u1000\u103a",
                    "\u1005\u102f\u1036\u101b\u103e\u1031\u1037\u1000\u1015\u103a",
                    "\u1005\u102f\u1036\u1014\u1031\u102c\u1000\u103a\u1000\u1015\u103a",
                    "\u1005\u102f\u1036\u101b\u103e\u1031\u1037\u1014\u1031\u102c\u1000\u103a",
                    "\u1019\u101b\u103e\u1031\u1037\u1000\u1015\u103a",
                    "\u1019\u1014\u1031\u102c\u1000\u103a\u1000\u1015\u103a",
                    "\u1019\u101b\u103e\u1031\u1037\u1014\u1031\u102c\u1000\u103a",
                    "\u1018\u101b\u102d\u1010\u103a",
                    "\u1021\u1015\u102b"
                )

                // Example: digits 1, 2, 3, 4 give "1234", and this handler never switches to
                // Amount for these keywords.
                val multiDigitsKeywords = setOf(
                    "\u1001\u103d\u1031",
                    "\u1001\u103d\u1031\u1015\u1030\u1038",
                    "\u1021\u1000\u1015\u103a"
                )

                // The sets are tested in order and the first match wins. A null keyword matches
                // none of them and falls through to the three-digit default.
                if (selectedKeyword.value != null &&
                    (selectedKeyword.value in oneDigitKeywords)
                ) {
                    // Only allow one more digit
                    if (numberInput.value.length < 1) {
                        numberInput.value = numberInput.value + digit
                        if (numberInput.value.length >= 1) {
                            activeField.value = ActiveField.Amount
                        }
                    } else {
                        // already 1 digit → replace without waiting for Enter
                        numberInput.value = digit   // start a fresh entry
                        activeField.value = ActiveField.Amount
                    }
                }
                else if (selectedKeyword.value != null &&
                    (selectedKeyword.value in multiDigitsKeywords)
                ) {
                    // THESE keywords can take as many digits as they want and Enter does not complete it.
                    // NO max digits
                    numberInput.value = numberInput.value + digit
                    // Does not move to Amount field yet
                }
                else {
                    // Series keywords take exactly two digits: 1 then 2 gives "12" and switches to
                    // Amount. If Number is made active again while two digits are present, new
                    // digits are dropped.
                    val seriesKeywords = setOf(
                        "\u101b\u103e\u1031\u1037\u1005\u102e\u1038\u101b\u102e\u1038",
                        "\u101c\u101a\u103a\u1005\u102e\u1038\u101b\u102e\u1038",
                        "\u1014\u1031\u102c\u1000\u103a\u1005\u102e\u1038\u101b\u102e\u1038"
                    )
                    val breakKeywords = setOf(
                        "\u1018\u101b\u102d\u1010\u103a",
                    )

                    // Thway has no input.
                    val thwayKeywords = setOf(
                        "\u1011\u103d\u102d\u102f\u1004\u103a",
                    )

                    val headMiddleBackKeywords = setOf(
                        "\u101b\u103e\u1031\u1037\u1015\u1030\u1038",
                        "\u1014\u1031\u102c\u1000\u103a\u1015\u1030\u1038",
                        "\u1014\u1031\u102c\u1000\u103a",
                        "\u1011\u102d\u1015\u103a",
                        "\u101c\u101a\u103a"
                    )

                    if (selectedKeyword.value != null &&
                        (selectedKeyword.value in seriesKeywords)
                    ) {
                        // Only allow two more digits
                        if (numberInput.value.length < 2) {
                            numberInput.value = numberInput.value + digit
                            if (numberInput.value.length >= 2) {
                                activeField.value = ActiveField.Amount
                            }
                        }
                    }
                    else if (selectedKeyword.value != null &&
                        (selectedKeyword.value in breakKeywords)
                    ) {
                        // Only allow one more digit
                        if (numberInput.value.length < 1) {
                            numberInput.value = numberInput.value + digit
                            if (numberInput.value.length >= 1) {
                                activeField.value = ActiveField.Amount

                            }
                        }
                    }
                    else if (selectedKeyword.value != null &&
                        (selectedKeyword.value in thwayKeywords)
                    ) {
                        // THESE keywords do not have an Input. just calls Amount Field

                        activeField.value = ActiveField.Amount
                    }
                    else if (selectedKeyword.value != null &&
                        (selectedKeyword.value in headMiddleBackKeywords)
                    ) {
                        // one-digit keywords — only allow one more digit
                        if (numberInput.value.length < 1) {
                            numberInput.value = numberInput.value + digit
                            if (numberInput.value.length >= 1) {
                                activeField.value = ActiveField.Amount
                            }
                        }
                    } else {
                        // This is the default case, which includes a null keyword. Digits 4, 0, 7
                        // give "407" and switch to Amount. A full entry ignores further digits if
                        // Number becomes active again.
                        if (numberInput.value.length < 3) {
                            numberInput.value = numberInput.value + digit
                            if (numberInput.value.length >= 3) {
                                activeField.value = ActiveField.Amount

                            }
                        }
                    }
                }

            }
            ActiveField.Amount -> {
                // If a new amount is expected, start fresh
                if (newAmountExpected.value) {
                    // Only amountDigits is cleared here. Resetting the flag means only the first
                    // digit restarts the entry: with "500" and the flag set, digit 2 gives "2",
                    // and a following 5 gives "25".
                    amountDigits.value = ""   // clear the field
                    newAmountExpected.value = false
                }
                // editingReverse picks which string receives the digit, and neither string has a
                // length cap.
                if (editingReverse.value) {
                    reverseAmountDigits.value = reverseAmountDigits.value + digit}
                else {
                    amountDigits.value = amountDigits.value + digit}
            }

            // Digits typed while the description field is active are discarded.
            ActiveField.Description -> { /* no-op */
            }
        }
    }
}
