/*
 * Function object that overwrites the shared totalAmount state with the given amount.
 */
package galletix.User.keypad

import androidx.compose.runtime.MutableState

class UpdateTotalAmount(private val totalAmount: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(amount: Int) {
        totalAmount.value = amount
    }
}
