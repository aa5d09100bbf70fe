/*
 * Keeps a process-wide commission list built from sub-users. Each call clears the list and adds
 * one entry per sub-user, using its id as a string, its username and its commission rate, with
 * multiplier 0.
 */
package galletix.User

object CommissionActivity {

    var staticCommissionList = mutableListOf<Commission>()

    fun initializeFromSubUsers(subUsers: List<SubUser>) {
        staticCommissionList.clear()
        subUsers.forEach { subUser ->
            staticCommissionList.add(
                Commission(
                    commissionId = subUser.id.toString(),
                    name = subUser.username,
                    commissionRate = subUser.commissionRate,
                    multiplier = 0
                )
            )
        }
    }
}
