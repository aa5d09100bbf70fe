package galletix.User.keypad

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shows a plain label.
 */
@Composable
fun Txt(text: String) {
    Text(text)
}
