/*
 * Collects keypad entries into a list on one Compose screen and returns them to the caller as a
 * result. All state lives in remembered Compose state created inside setContent.
 * KeypadInputHandler and the small helper objects are each built once and handed the state holders
 * themselves, so they change the same values the chips display. Digit buttons feed the handler,
 * the add button turns the current fields into a Batch and recomputes the total, and Submit only
 * opens a dialog. Confirming in that dialog goes through SubmitButton to onCommitSubmission, which
 * sets RESULT_OK with the batches, date and time id and finishes.
 */
package galletix.User.keypad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The keypad screen: holds the keypad state, builds each keypad part once from it, and hands the
 * confirmed batches back to the screen that opened it.
 */
class KeypadActivity : ComponentActivity() {

    /**
     * The RESULT_ keys name the extras a caller reads from the result Intent, and KEYWORDS fixes
     * the order of the chips in the scrolling top row.
     */
    companion object {
        const val RESULT_BATCHES = "batches"
        const val RESULT_DATE = "date"
        const val RESULT_TIME_ID = "time_id"

        // Every keyword that KeypadInputHandler names, each once.
        val KEYWORDS = listOf(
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
            "\u1021\u1015\u102b",
            "\u1001\u103d\u1031",
            "\u1001\u103d\u1031\u1015\u1030\u1038",
            "\u1021\u1000\u1015\u103a",
            "\u101b\u103e\u1031\u1037\u1005\u102e\u1038\u101b\u102e\u1038",
            "\u101c\u101a\u103a\u1005\u102e\u1038\u101b\u102e\u1038",
            "\u1014\u1031\u102c\u1000\u103a\u1005\u102e\u1038\u101b\u102e\u1038",
            "\u1011\u103d\u102d\u102f\u1004\u103a",
            "\u1011\u102d\u1015\u103a",
            "\u101c\u101a\u103a"
        )
    }

    // Returns the submission as ClipboardDetailActivity returns its edits.
    private val onCommitSubmission: (List<Batch>, String, String) -> Unit = { batches, date, timeId ->
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(RESULT_BATCHES, ArrayList(batches))
                .putExtra(RESULT_DATE, date)
                .putExtra(RESULT_TIME_ID, timeId)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember keeps each value across recompositions. Digit input edits the three string
            // fields, which hold digits rather than numbers until the add button parses them.
            val activeField = remember { mutableStateOf(ActiveField.Number) }
            val selectedKeyword = remember { mutableStateOf<String?>(null) }
            val numberInput = remember { mutableStateOf("") }
            // newAmountExpected is raised after each add, so the next amount digit starts a new
            // amount instead of appending to the kept one.
            val newAmountExpected = remember { mutableStateOf(false) }
            val amountDigits = remember { mutableStateOf("") }
            val editingReverse = remember { mutableStateOf(false) }
            val reverseAmountDigits = remember { mutableStateOf("") }
            val showSubmitDialog = remember { mutableStateOf(false) }
            // totalAmount changes only through updateTotalAmount in the add handler, so it is a
            // stored sum rather than one worked out on each read.
            val totalAmount = remember { mutableStateOf(0) }
            val batches = remember { mutableStateListOf<Batch>() }

            // Built once, so the handler keeps the same state holders for the life of this
            // composition; it is called as onDigit(key) with a one-character string.
            val onDigit = remember {
                KeypadInputHandler(
                    activeField, selectedKeyword, numberInput, newAmountExpected,
                    amountDigits, editingReverse, reverseAmountDigits
                )
            }
            val addIcon = remember { AddIcon(Color(0xFFB39DDB)) }
            val updateTotalAmount = remember { UpdateTotalAmount(totalAmount) }
            val totalAmountGetter = remember { TotalAmountGetter(totalAmount) }
            val openSubmitDialog = remember { OpenSubmitDialog(showSubmitDialog) }
            val closeSubmitDialog = remember { CloseSubmitDialog(showSubmitDialog) }
            // onCommitSubmission is a property initialized with the activity, before onCreate
            // runs, so it is already set when captured here.
            val submitButton = remember { SubmitButton(this, onCommitSubmission, batches, showSubmitDialog) }
            val dismissButton = remember { DismissButton(showSubmitDialog) }

            Column {
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // Tapping the selected keyword clears it to null, and any other tap selects
                    // it. Either way the number is cleared and focus returns to Number, since the
                    // keyword decides how many digits the number takes.
                    KEYWORDS.forEach { keyword ->
                        FilterChip(
                            selected = selectedKeyword.value == keyword,
                            onClick = {
                                selectedKeyword.value = if (selectedKeyword.value == keyword) null else keyword
                                numberInput.value = ""
                                activeField.value = ActiveField.Number
                            },
                            label = { Text(keyword) }
                        )
                    }
                }
                Row {
                    // Amount and R share ActiveField.Amount and are told apart only by
                    // editingReverse, so each chip's onClick sets both.
                    val amountActive = activeField.value == ActiveField.Amount
                    FilterChip(
                        selected = activeField.value == ActiveField.Number,
                        onClick = { activeField.value = ActiveField.Number },
                        label = { Text("Number: ${numberInput.value}") }
                    )
                    FilterChip(
                        selected = amountActive && !editingReverse.value,
                        onClick = { activeField.value = ActiveField.Amount; editingReverse.value = false },
                        label = { Text("Amount: ${amountDigits.value}") }
                    )
                    FilterChip(
                        selected = amountActive && editingReverse.value,
                        onClick = { activeField.value = ActiveField.Amount; editingReverse.value = true },
                        label = { Text("R: ${reverseAmountDigits.value}") }
                    )
                }
                // Each character of these strings becomes one button, giving rows of three, three,
                // three and one; the key goes to the handler as a String.
                listOf("123", "456", "789", "0").forEach { keys ->
                    Row {
                        keys.forEach { key -> Button(onClick = { onDigit(key.toString()) }) { Text(key.toString()) } }
                    }
                }
                Row {
                    // An amount that is blank or not an integer adds nothing. A blank R becomes 0.
                    // The total is summed over the whole list as amount plus reverse amount, so
                    // entries of 500 with 0 and 200 with 100 give 800.
                    IconButton(onClick = {
                        // The amount stays for the next entry until a new amount digit replaces it.
                        val amount = amountDigits.value.toIntOrNull() ?: return@IconButton
                        batches.add(
                            Batch(
                                selectedKeyword.value, numberInput.value, amount,
                                reverseAmountDigits.value.toIntOrNull() ?: 0
                            )
                        )
                        updateTotalAmount(batches.sumOf { it.amount + it.reverseAmount })
                        numberInput.value = ""
                        reverseAmountDigits.value = ""
                        activeField.value = ActiveField.Number
                        editingReverse.value = false
                        newAmountExpected.value = true
                    }) { addIcon() }
                    Text("Total: ${totalAmountGetter()}")
                    // Submit only raises showSubmitDialog; nothing is returned until the dialog is
                    // confirmed.
                    Button(onClick = openSubmitDialog) { Text("Submit") }
                }
            }

            // closeSubmitDialog and DismissButton are given only the dialog flag, so closing the
            // dialog keeps the batches. The dialog text reads the list size and the stored total
            // each time it shows.
            if (showSubmitDialog.value) {
                AlertDialog(
                    onDismissRequest = closeSubmitDialog,
                    text = { Text("Entries: ${batches.size}, total: ${totalAmountGetter()}") },
                    confirmButton = { submitButton() },
                    dismissButton = { dismissButton() }
                )
            }
        }
    }
}
