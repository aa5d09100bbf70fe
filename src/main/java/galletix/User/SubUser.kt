package galletix.User

/**
 * A seller's sub-user, whose commission rate seeds a Commission.
 */
data class SubUser(
    val id: Int,
    val username: String,
    val commissionRate: Int
)
