/*
 * Composable "Keep editing" text button. Its only effect is to close the submit dialog, and it
 * leaves every entered value as it is.
 */
package galletix.User.keypad

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DismissButton(private val showSubmitDialog: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        TextButton(onClick = { showSubmitDialog.value = false }) { Text("Keep editing") }
    }
}
