package galletix.User.keypad

import java.io.Serializable

/**
 * One keypad entry: the keyword it was typed under (null for none), the number and its amounts.
 */
data class Batch(
    val keyword: String?,
    val number: String,
    val amount: Int,
    val reverseAmount: Int
) : Serializable
