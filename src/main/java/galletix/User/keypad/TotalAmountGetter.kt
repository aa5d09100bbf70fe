/*
 * Function object that reads the current total from the shared totalAmount state.
 */
package galletix.User.keypad

import androidx.compose.runtime.MutableState

class TotalAmountGetter(private val totalAmount: MutableState<Int>) : () -> Int {
    override fun invoke(): Int {
        return totalAmount.value
    }
}
