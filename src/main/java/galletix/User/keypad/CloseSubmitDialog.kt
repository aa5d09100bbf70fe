/*
 * Function object that hides the submit dialog by clearing the shared flag.
 */
package galletix.User.keypad

import androidx.compose.runtime.MutableState

class CloseSubmitDialog(private val showSubmitDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSubmitDialog.value = false
    }
}
