/*
 * Pairs an integer id with a number that is kept as a string.
 */
package galletix.User

data class ClosedNumber(
    val id: Int,
    val number: String
)
