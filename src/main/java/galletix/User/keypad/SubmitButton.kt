/*
 * Composable "Confirm" button for the submit dialog. It passes the current batches, plus the
 * selected date and sales time id read from SellerPrefs, to onCommitSubmission, then closes the
 * dialog.
 */
package galletix.User.keypad

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import galletix.User.store.SellerPrefs

class SubmitButton(
    private val ctx: Context,
    private val onCommitSubmission: (List<Batch>, String, String) -> Unit,
    private val batches: SnapshotStateList<Batch>,
    private val showSubmitDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Any SellerPrefs read that throws becomes an empty string. The dialog closes only after
        // the callback returns, so a throwing callback leaves it open.
        TextButton(onClick = {
            val selectedDate = runCatching { SellerPrefs.getSelectedDate(ctx) }.getOrDefault("")
            val timeId = runCatching { SellerPrefs.getCurrentSalesTimeId(ctx) }.getOrDefault("")
            onCommitSubmission(batches.toList(), selectedDate, timeId)
            showSubmitDialog.value = false
        }) { Text("Confirm") }
    }
}
