/*
 * Holds a commission entry's id, name, rate and multiplier, with rate and multiplier defaulting to
 * zero.
 */
package galletix.User

data class Commission(
    val commissionId: String,
    val name: String,
    val commissionRate: Int = 0,
    val multiplier: Int = 0
)
