package galletix.User.keypad

import androidx.compose.runtime.MutableState

/**
 * Shows the submit dialog wherever a no-argument callback is expected.
 */
class OpenSubmitDialog(private val showSubmitDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSubmitDialog.value = true
    }
}
