/*
 * Draws a white plus icon on a circle filled with the colour passed to the constructor. An
 * instance is called like a function from inside a composable.
 */
package galletix.User.keypad

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AddIcon(private val lightPurple: Color) {

    @Composable
    operator fun invoke() {
        // The background comes before the padding in the modifier chain, so the circle also covers
        // the 4 dp inset around the glyph.
        Icon(
            Icons.Default.Add,
            contentDescription = "Add",
            modifier = Modifier
                .background(lightPurple, CircleShape)
                .padding(4.dp),
            tint = Color.White
        )
    }
}
